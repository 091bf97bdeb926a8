/*
 * Copies the activity's layout views into its view fields and clears them again. inject asks the
 * Finder for each view by resource id, using a lookup that requires the view to exist, and casts
 * it to the field's declared type. reset sets the same seventeen fields back to null, so after
 * reset every field that inject filled is empty again.
 */
package com.lorroren.tiancai;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class MicroPowerAskActivity$$ViewInjector {
  /**
   * Each cast must match the view class the layout declares for that id, or the assignment throws
   * a ClassCastException. The quoted string describes the field to the Finder for its lookup.
   */
  public static void inject(Finder finder, final com.lorroren.tiancai.MicroPowerAskActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llSendRequest, "field 'llSendRequest'");
    target.sendRequestLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rlListening, "field 'rlListening'");
    target.listeningLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.txtCountDown, "field 'txtCountDown'");
    target.countDownText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtDesReceiver, "field 'txtDesReceiver'");
    target.receiverText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.gridTag, "field 'gridTag'");
    target.tagGrid = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.llEdit, "field 'llEdit'");
    target.editLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnSetModeVoice, "field 'btnSetModeVoice'");
    target.setModeVoiceButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.btnSetModeKeyboard, "field 'btnSetModeKeyboard'");
    target.setModeKeyboardButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.btnPressToSpeak, "field 'btnPressToSpeak'");
    // The view with id btnPressToSpeak is bound as a LinearLayout, so the layout must declare a
    // LinearLayout or a subclass of it there, not a Button.
    target.pressToSpeakView = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rlEditTextLayout, "field 'rlEditTextLayout'");
    target.editTextLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mEditTextContent, "field 'mEditTextContent'");
    target.contentEditText = (com.easemob.chatuidemo.widget.PasteEditText) view;
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
    target.sendButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.recordingContainer, "field 'recordingContainer'");
    // recordingContainer is declared as a plain View, so no cast is needed and any view type in
    // the layout is accepted.
    target.recordingContainer = view;
    view = finder.findRequiredView(source, R.id.recordingHint, "field 'recordingHint'");
    target.recordingHint = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imgZoomIn, "field 'imgZoomIn'");
    target.zoomInImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.imgZoomOut, "field 'imgZoomOut'");
    target.zoomOutImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.imgVolunteer, "field 'imgVolunteer'");
    target.volunteerImage = (android.widget.ImageView) view;
  }

  /**
   * Nulls every field that inject sets, so the activity no longer references those views after its
   * layout is torn down.
   */
  public static void reset(com.lorroren.tiancai.MicroPowerAskActivity target) {
    target.sendRequestLayout = null;
    target.listeningLayout = null;
    target.countDownText = null;
    target.receiverText = null;
    target.tagGrid = null;
    target.editLayout = null;
    target.setModeVoiceButton = null;
    target.setModeKeyboardButton = null;
    target.pressToSpeakView = null;
    target.editTextLayout = null;
    target.contentEditText = null;
    target.sendButton = null;
    target.recordingContainer = null;
    target.recordingHint = null;
    target.zoomInImage = null;
    target.zoomOutImage = null;
    target.volunteerImage = null;
  }
}
