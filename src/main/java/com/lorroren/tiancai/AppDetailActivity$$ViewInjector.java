/*
 * Connects AppDetailActivity's view fields to the inflated layout and disconnects them again.
 * inject looks up each id in source through the given Finder, which decides how source is
 * searched, and casts the view into one field. reset assigns null to the same fields in the same
 * order. The two lists are meant to match, so a field added to one must be added to the other.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.amap.api.maps.MapView;

/**
 * Binds each injected field of AppDetailActivity to its view by id. rlNickName, rlShortCut and
 * rlDetailSwitch are not bound here; the activity looks them up with findViewById.
 */
public class AppDetailActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from the inflated layout. The quoted description
   * only appears in that failure message, and some descriptions name fields differently from the
   * Java fields. Each cast throws ClassCastException if the layout declares another view type.
   */
  public static void inject(Finder finder, final AppDetailActivity target, Object source) {
    // One local holds each lookup before its cast, so every cast line names the type its field
    // needs.
    View view;
    // Fields are bound in this order; if a later lookup throws, the fields bound before it stay
    // set and the rest keep whatever they held.
    view = finder.findRequiredView(source, R.id.mapview, "field 'mMapView'");
    target.mapView = (MapView) view;
    view = finder.findRequiredView(source, R.id.txtEscort, "field 'txtEscort'");
    target.escortText = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtDay, "field 'txtDay'");
    target.dayText = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtAlarmType, "field 'txtAlarmType'");
    target.alarmTypeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.avatarImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtLocationAddr, "field 'txtLocationAddr'");
    target.locationAddrText = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtLocationTime, "field 'txtLocationTime'");
    target.locationTimeText = (TextView) view;
    // The history track, smart fence and data statistic rows must all be RelativeLayout elements
    // in the layout.
    view = finder.findRequiredView(source, R.id.rlHistoryTrack, "field 'rlHistoryTrack'");
    target.historyTrackLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rlSmartFence, "field 'rlSmartFence'");
    target.smartFenceLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rlDataStatistic, "field 'rlDataStatistic'");
    target.dataStatisticLayout = (RelativeLayout) view;
    // Both of these must be LinearLayout elements; the id is what has to exist in the layout,
    // whatever the field is called.
    view = finder.findRequiredView(source, R.id.llHasBeenGuardYou, "field 'llHasBeenGuardYou'");
    target.hasBeenGuardedLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llAlarmInfo, "field 'llAlarmInfo'");
    target.alarmInfoLayout = (LinearLayout) view;
    // The contact area is three pairs of a text and a dial image: the app contact, the first
    // contact and the second contact.
    view = finder.findRequiredView(source, R.id.txtAppContactNum, "field 'txtAppContactNum'");
    target.appContactNumText = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgAppContactDial, "field 'imgAppContactDial'");
    target.appContactDialImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtContactNameNum, "field 'txtContactNameNum'");
    target.contactNameNumText = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgContactDial, "field 'imgContactDial'");
    target.contactDialImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtSecContactNameNum, "field 'txtSecContactNameNum'");
    target.secContactNameNumText = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgSecContatctDial, "field 'imgSecContatctDial'");
    target.secContactDialImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.nameText = (TextView) view;
    // nickNameEdit is the only EditText bound here; the rest of the personal details are
    // TextViews.
    view = finder.findRequiredView(source, R.id.edtNickName, "field 'edtNickName'");
    target.nickNameEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.txtGender, "field 'txtGender'");
    target.genderText = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtBirthday, "field 'txtBirthday'");
    target.birthdayText = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtWholeAddr, "field 'txtWholeAddr'");
    target.wholeAddrText = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtProviceCity, "field 'txtProviceCity'");
    target.provinceCityText = (TextView) view;
    // The detail switch's image and text are bound, and llDetail below is the layout they belong
    // with.
    view = finder.findRequiredView(source, R.id.imgDetailSwitch, "field 'imgDetailSwitch'");
    target.detailSwitchImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtDetailSwitch, "field 'txtDetailSwitch'");
    target.detailSwitchText = (TextView) view;
    view = finder.findRequiredView(source, R.id.llDetail, "field 'llDetail'");
    target.detailLayout = (LinearLayout) view;
    // scrollView must be a ScrollView or a subclass of it in the layout.
    view = finder.findRequiredView(source, R.id.scrll, "field 'scrll'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.txtFriendOp, "field 'txtFriendOp'");
    target.friendOpText = (TextView) view;
    // The last three rows are looked up last, so a missing rlAppChat fails only after every other
    // field is set.
    view = finder.findRequiredView(source, R.id.rlClearChat, "field 'rlClearChat'");
    target.clearChatLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rlShare, "field 'rlShare'");
    target.shareLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rlAppChat, "field 'rlAppChat'");
    target.appChatLayout = (RelativeLayout) view;
  }

  /**
   * Nulls every field set by inject. map, uiSettings and userInfo are left alone. After reset
   * mapView is null, which the activity's pause, save and destroy methods check for.
   */
  public static void reset(AppDetailActivity target) {
    // Nulled in the same order inject sets them, which makes it easy to compare the two lists.
    target.mapView = null;
    target.escortText = null;
    target.dayText = null;
    target.alarmTypeText = null;
    target.avatarImage = null;
    target.locationAddrText = null;
    target.locationTimeText = null;
    target.historyTrackLayout = null;
    target.smartFenceLayout = null;
    target.dataStatisticLayout = null;
    target.hasBeenGuardedLayout = null;
    target.alarmInfoLayout = null;
    target.appContactNumText = null;
    target.appContactDialImage = null;
    target.contactNameNumText = null;
    target.contactDialImage = null;
    target.secContactNameNumText = null;
    target.secContactDialImage = null;
    target.nameText = null;
    target.nickNameEdit = null;
    target.genderText = null;
    target.birthdayText = null;
    target.wholeAddrText = null;
    target.provinceCityText = null;
    target.detailSwitchImage = null;
    target.detailSwitchText = null;
    target.detailLayout = null;
    target.scrollView = null;
    target.friendOpText = null;
    target.clearChatLayout = null;
    target.shareLayout = null;
    target.appChatLayout = null;
  }
}
