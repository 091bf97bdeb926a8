package com.lorroren.tiancai;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

/**
 * Binds the @InjectView fields of PersonalInfoActivity by id.
 */
public class PersonalInfoActivity$$ViewInjector {
    public static void inject(Finder finder, final PersonalInfoActivity target, Object source) {
        target.passwordRow = (RelativeLayout) finder.findRequiredView(source, R.id.rl_password, "field 'passwordRow'");
        target.mobileRow = (RelativeLayout) finder.findRequiredView(source, R.id.rl_mobile, "field 'mobileRow'");
        target.avatarView = (ImageView) finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarView'");
        target.nameEdit = (EditText) finder.findRequiredView(source, R.id.et_name, "field 'nameEdit'");
        target.phoneText = (TextView) finder.findRequiredView(source, R.id.tv_phone, "field 'phoneText'");
        target.genderGroup = (RadioGroup) finder.findRequiredView(source, R.id.group_gender, "field 'genderGroup'");
        target.maleButton = (RadioButton) finder.findRequiredView(source, R.id.rb_male, "field 'maleButton'");
        target.femaleButton = (RadioButton) finder.findRequiredView(source, R.id.rb_female, "field 'femaleButton'");
        target.birthdayText = (TextView) finder.findRequiredView(source, R.id.tv_birthday, "field 'birthdayText'");
        target.regionText = (TextView) finder.findRequiredView(source, R.id.tv_region, "field 'regionText'");
        target.addressEdit = (EditText) finder.findRequiredView(source, R.id.et_address, "field 'addressEdit'");
        target.firstContactNameEdit = (EditText) finder.findRequiredView(source, R.id.et_fa_name, "field 'firstContactNameEdit'");
        target.firstContactTelEdit = (EditText) finder.findRequiredView(source, R.id.et_fa_tel, "field 'firstContactTelEdit'");
        target.secondContactNameEdit = (EditText) finder.findRequiredView(source, R.id.et_se_name, "field 'secondContactNameEdit'");
        target.secondContactTelEdit = (EditText) finder.findRequiredView(source, R.id.et_se_tel, "field 'secondContactTelEdit'");
        target.genderRow = (RelativeLayout) finder.findRequiredView(source, R.id.rl_gender, "field 'genderRow'");
        target.nameRow = (RelativeLayout) finder.findRequiredView(source, R.id.rl_name, "field 'nameRow'");
        target.birthdayRow = (RelativeLayout) finder.findRequiredView(source, R.id.rl_birthday, "field 'birthdayRow'");
        target.addressRow = (RelativeLayout) finder.findRequiredView(source, R.id.rl_address, "field 'addressRow'");
        target.hiddenPanel = (RelativeLayout) finder.findRequiredView(source, R.id.rl_hidden_layout, "field 'hiddenPanel'");
        target.hintText = (TextView) finder.findRequiredView(source, R.id.tv_hint_msg, "field 'hintText'");
        target.visibleToggle = (ToggleButton) finder.findRequiredView(source, R.id.tb_visible, "field 'visibleToggle'");
        target.expandArrow = (ImageView) finder.findRequiredView(source, R.id.iv_arrow, "field 'expandArrow'");
        target.expandLabel = (TextView) finder.findRequiredView(source, R.id.tv_label, "field 'expandLabel'");
        target.expandableLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_expandable, "field 'expandableLayout'");
        target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.sv_scroll, "field 'scrollView'");
        target.volunteerRow = (RelativeLayout) finder.findRequiredView(source, R.id.rl_micro_volunteer, "field 'volunteerRow'");
        target.fenceRow = (RelativeLayout) finder.findRequiredView(source, R.id.rl_smart_fence, "field 'fenceRow'");
    }

    public static void reset(PersonalInfoActivity target) {
        target.passwordRow = null;
        target.mobileRow = null;
        target.avatarView = null;
        target.nameEdit = null;
        target.phoneText = null;
        target.genderGroup = null;
        target.maleButton = null;
        target.femaleButton = null;
        target.birthdayText = null;
        target.regionText = null;
        target.addressEdit = null;
        target.firstContactNameEdit = null;
        target.firstContactTelEdit = null;
        target.secondContactNameEdit = null;
        target.secondContactTelEdit = null;
        target.genderRow = null;
        target.nameRow = null;
        target.birthdayRow = null;
        target.addressRow = null;
        target.hiddenPanel = null;
        target.hintText = null;
        target.visibleToggle = null;
        target.expandArrow = null;
        target.expandLabel = null;
        target.expandableLayout = null;
        target.scrollView = null;
        target.volunteerRow = null;
        target.fenceRow = null;
    }
}
