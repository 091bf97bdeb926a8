/*
 * Looks up each view of the device detail screen by numeric resource id through a ButterKnife
 * Finder, casts it to its widget type and stores it in a field of DeviceDetailActivity; reset
 * later sets the same 61 fields back to null. inject has to run after the layout holding these ids
 * is in place and before anything reads the fields, such as the Runnable that reads scrollView and
 * detailsLayout. After reset every one of these fields reads null, so code that runs later must
 * not touch them.
 */
package com.lorroren.tiancai;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.amap.api.maps.MapView;

/**
 * Holds no state; both methods are static and work only on the target passed in.
 */
public class DeviceDetailActivity$$ViewInjector {
    /**
     * finder decides how source is searched for an id, so the same method can bind from an
     * activity or from a view. Each lookup is required, so the first id missing from source throws
     * and stops the method, leaving the fields above it set and those below it untouched. Nothing
     * here attaches listeners; the method only assigns fields.
     */
    public static void inject(Finder finder, final com.lorroren.tiancai.DeviceDetailActivity target, Object source) {
        // The quoted text is used only to describe the field if the lookup fails, and it carries
        // the layout name, not the Java field name: a missing view for avatarView is reported as
        // 'imgAvatar'. A view found under the id but of another widget type fails at the cast with
        // a ClassCastException.
        target.avatarView = (
                (ImageView) finder.findRequiredView(source, 2131361969, "field \'imgAvatar\'"));
        target.relationView = (
                (TextView) finder.findRequiredView(source, 2131361965, "field \'txtEscort\'"));
        target.escortDaysView = (
                (TextView) finder.findRequiredView(source, 2131361966, "field \'txtDay\'"));
        target.addressRoadView = (
                (TextView) finder.findRequiredView(source, 2131361970, "field \'txtLocationAddr\'"));
        target.refreshTimeView = (
                (TextView) finder.findRequiredView(source, 2131361971, "field \'txtLocationTime\'"));
        target.alarmInfoView = (
                (TextView) finder.findRequiredView(source, 2131361968, "field \'txtAlarmType\'"));
        target.nicknameEdit = (
                (EditText) finder.findRequiredView(source, 2131361990, "field \'edtNickName\'"));
        // From here to medicalHistoryEdit is the first numbered set: a layout, a panel, a name
        // edit, a gender radio group with its two buttons and label, and birthday and blood type
        // views.
        target.group1Layout = (
                (LinearLayout) finder.findRequiredView(source, 2131362084, "field \'llAddElder\'"));
        target.regType1Panel = (
                (RelativeLayout) finder.findRequiredView(source, 2131362085, "field \'rlElderName\'"));
        target.nameEdit1 = (
                (EditText) finder.findRequiredView(source, 2131362086, "field \'edtElderName\'"));
        target.genderGroup1 = (
                (RadioGroup) finder.findRequiredView(source, 2131362088, "field \'rgElderGender\'"));
        target.maleRadio1 = (
                (RadioButton) finder.findRequiredView(source, 2131362089, "field \'rbElderMale\'"));
        target.femaleRadio1 = (
                (RadioButton) finder.findRequiredView(source, 2131362090, "field \'rbElderFemale\'"));
        target.genderLabel1 = (
                (TextView) finder.findRequiredView(source, 2131362087, "field \'txtElderGender\'"));
        target.birthdayView1 = (
                (TextView) finder.findRequiredView(source, 2131362091, "field \'txtElderBirthday\'"));
        target.bloodTypeView1 = (
                (TextView) finder.findRequiredView(source, 2131362092, "field \'txtElderBloodType\'"));
        target.medicalHistoryEdit = (
                (EditText) finder.findRequiredView(source, 2131362093, "field \'edtElderMedicalHistory\'"));
        target.sensor13Panel = (
                (RelativeLayout) finder.findRequiredView(source, 2131362072, "field \'rlLoveTels\'"));
        // The second set repeats the first one's shape with its own ids but has no medical history
        // edit.
        target.group2Layout = (
                (LinearLayout) finder.findRequiredView(source, 2131362094, "field \'llAddChild\'"));
        target.group2Panel = (
                (RelativeLayout) finder.findRequiredView(source, 2131362095, "field \'rlChildName\'"));
        target.nameEdit2 = (
                (EditText) finder.findRequiredView(source, 2131362096, "field \'edtChildName\'"));
        target.genderGroup2 = (
                (RadioGroup) finder.findRequiredView(source, 2131362098, "field \'rgChildGender\'"));
        target.maleRadio2 = (
                (RadioButton) finder.findRequiredView(source, 2131362099, "field \'rbChildMale\'"));
        target.femaleRadio2 = (
                (RadioButton) finder.findRequiredView(source, 2131362100, "field \'rbChildFemale\'"));
        target.genderLabel2 = (
                (TextView) finder.findRequiredView(source, 2131362097, "field \'txtChildGender\'"));
        target.birthdayView2 = (
                (TextView) finder.findRequiredView(source, 2131362101, "field \'txtChildBirthday\'"));
        target.bloodTypeView2 = (
                (TextView) finder.findRequiredView(source, 2131362102, "field \'txtChildBloodType\'"));
        // The third set binds only a layout and the gender group, buttons and label, with no name,
        // birthday or blood type view.
        target.group3Layout = (
                (LinearLayout) finder.findRequiredView(source, 2131362103, "field \'llAddPet\'"));
        target.genderGroup3 = (
                (RadioGroup) finder.findRequiredView(source, 2131362105, "field \'rgPetGender\'"));
        target.maleRadio3 = (
                (RadioButton) finder.findRequiredView(source, 2131362106, "field \'rbPetMale\'"));
        target.femaleRadio3 = (
                (RadioButton) finder.findRequiredView(source, 2131362107, "field \'rbPetFemale\'"));
        target.genderLabel3 = (
                (TextView) finder.findRequiredView(source, 2131362104, "field \'txtPetGender\'"));
        // Contact name and number are edits, but the call image is a plain ImageView, so tapping
        // it does nothing until a listener is set on it.
        target.contactNameEdit = (
                (EditText) finder.findRequiredView(source, 2131362080, "field \'edtContactName\'"));
        target.contactTelEdit = (
                (EditText) finder.findRequiredView(source, 2131362081, "field \'edtContactNum\'"));
        target.callButton = (
                (ImageView) finder.findRequiredView(source, 2131361980, "field \'imgContactDial\'"));
        // From here to editPanel come the address and device information views; edits and
        // read-only text views are interleaved, so the cast type, not the position, tells which
        // can be typed into.
        target.addressMcView = (
                (TextView) finder.findRequiredView(source, 2131361993, "field \'txtProviceCity\'"));
        target.addressEdit = (
                (EditText) finder.findRequiredView(source, 2131362108, "field \'edtDetailAddr\'"));
        target.regTypeLabel = (
                (TextView) finder.findRequiredView(source, 2131362109, "field \'txtDeviceType\'"));
        target.md5View = (
                (TextView) finder.findRequiredView(source, 2131362110, "field \'txtSerialNum\'"));
        target.telEdit = (
                (EditText) finder.findRequiredView(source, 2131362111, "field \'edtDeviceSIM\'"));
        target.versionView = (
                (TextView) finder.findRequiredView(source, 2131362112, "field \'txtDeviceVerNum\'"));
        target.batteryView = (
                (TextView) finder.findRequiredView(source, 2131362113, "field \'txtDeviceBattery\'"));
        target.validityLabel = (
                (TextView) finder.findRequiredView(source, 2131362077, "field \'txtSimServiceTitle\'"));
        target.validityView = (
                (TextView) finder.findRequiredView(source, 2131362078, "field \'txtSimService\'"));
        target.editArrow = (
                (ImageView) finder.findRequiredView(source, 2131362079, "field \'imgValidArrow\'"));
        target.editPanel = (
                (RelativeLayout) finder.findRequiredView(source, 2131362076, "field \'rlSimService\'"));
        // MapView is the AMap map widget; binding only stores the reference and starts nothing on
        // it.
        target.mapView = (
                (MapView) finder.findRequiredView(source, 2131361960, "field \'mMapView\'"));
        target.mapPanel = (
                (RelativeLayout) finder.findRequiredView(source, 2131362073, "field \'rlSignHistory\'"));
        target.funcGrid = (
                (GridView) finder.findRequiredView(source, 2131362069, "field \'gridBtn\'"));
        target.alarmEmptyLayout = (
                (LinearLayout) finder.findRequiredView(source, 2131361964, "field \'llHasBeenGuardYou\'"));
        target.alarmLayout = (
                (LinearLayout) finder.findRequiredView(source, 2131361967, "field \'llAlarmInfo\'"));
        target.expandArrow = (
                (ImageView) finder.findRequiredView(source, 2131361985, "field \'imgDetailSwitch\'"));
        target.expandLabel = (
                (TextView) finder.findRequiredView(source, 2131361986, "field \'txtDetailSwitch\'"));
        // detailsLayout and scrollView are read together by the activity's scroll Runnable, which
        // scrolls to the top of detailsLayout.
        target.detailsLayout = (
                (LinearLayout) finder.findRequiredView(source, 2131361987, "field \'llDetail\'"));
        target.scrollView = (
                (ScrollView) finder.findRequiredView(source, 2131361963, "field \'scrll\'"));
        // Each of these five RelativeLayout fields takes whichever id is written next to it, so
        // matching a field to its layout element means reading the quoted name, not the field
        // name.
        target.debugPanel = (
                (RelativeLayout) finder.findRequiredView(source, 2131361976, "field \'rlShare\'"));
        target.whiteListPanel = (
                (RelativeLayout) finder.findRequiredView(source, 2131362070, "field \'rlDeviceQRCode\'"));
        target.loveTelsPanel = (
                (RelativeLayout) finder.findRequiredView(source, 2131362074, "field \'rlDeviceFriend\'"));
        target.signHistoryPanel = (
                (RelativeLayout) finder.findRequiredView(source, 2131362075, "field \'rlDeviceGroup\'"));
        target.groupPanel = (
                (RelativeLayout) finder.findRequiredView(source, 2131362071, "field \'rlDeviceWhiteList\'"));
        target.relationStatusView = (
                (TextView) finder.findRequiredView(source, 2131362114, "field \'txtDelDevice\'"));
    }

    /**
     * Clears every field that inject sets, in the same order, dropping the activity's references
     * to its views; it does not change the views themselves, and calling it twice is harmless
     * because it only writes null.
     */
    public static void reset(DeviceDetailActivity target) {
        target.avatarView = null;
        target.relationView = null;
        target.escortDaysView = null;
        target.addressRoadView = null;
        target.refreshTimeView = null;
        target.alarmInfoView = null;
        target.nicknameEdit = null;
        target.group1Layout = null;
        target.regType1Panel = null;
        target.nameEdit1 = null;
        target.genderGroup1 = null;
        target.maleRadio1 = null;
        target.femaleRadio1 = null;
        target.genderLabel1 = null;
        target.birthdayView1 = null;
        target.bloodTypeView1 = null;
        target.medicalHistoryEdit = null;
        target.sensor13Panel = null;
        target.group2Layout = null;
        target.group2Panel = null;
        target.nameEdit2 = null;
        target.genderGroup2 = null;
        target.maleRadio2 = null;
        target.femaleRadio2 = null;
        target.genderLabel2 = null;
        target.birthdayView2 = null;
        target.bloodTypeView2 = null;
        target.group3Layout = null;
        target.genderGroup3 = null;
        target.maleRadio3 = null;
        target.femaleRadio3 = null;
        target.genderLabel3 = null;
        target.contactNameEdit = null;
        target.contactTelEdit = null;
        target.callButton = null;
        target.addressMcView = null;
        target.addressEdit = null;
        target.regTypeLabel = null;
        target.md5View = null;
        target.telEdit = null;
        target.versionView = null;
        target.batteryView = null;
        target.validityLabel = null;
        target.validityView = null;
        target.editArrow = null;
        target.editPanel = null;
        target.mapView = null;
        target.mapPanel = null;
        target.funcGrid = null;
        target.alarmEmptyLayout = null;
        target.alarmLayout = null;
        target.expandArrow = null;
        target.expandLabel = null;
        target.detailsLayout = null;
        target.scrollView = null;
        target.debugPanel = null;
        target.whiteListPanel = null;
        target.loveTelsPanel = null;
        target.signHistoryPanel = null;
        target.groupPanel = null;
        target.relationStatusView = null;
    }
}
