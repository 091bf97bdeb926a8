/*
 * Binds the activity's eight view fields to views found in a source by id, and clears them again.
 * inject casts each found view to its field's declared type and passes the field's quoted name
 * with each lookup. reset undoes it.
 */
package com.lorroren.tiancai;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.ui.MyGridView;

public class AddGroupActivity$$ViewInjector
{
  /**
   * Every lookup uses findRequiredView, so the source passed in must contain all eight ids.
   */
  public static void inject(ButterKnife.Finder finder, AddGroupActivity activity, Object source)
  {
	  activity.groupNameEdit = ((EditText)finder.findRequiredView(source, 2131361920, "field 'edtGroupName'"));
	  activity.timeLimitLayout = ((RelativeLayout)finder.findRequiredView(source, 2131361924, "field 'rlTimeLimit'"));
	  activity.timeLimitText = ((TextView)finder.findRequiredView(source, 2131361925, "field 'txtTimeLimit'"));
	  activity.tagLayout = ((RelativeLayout)finder.findRequiredView(source, 2131361926, "field 'rlTag'"));
	  activity.tagAddrText = ((TextView)finder.findRequiredView(source, 2131361928, "field 'txtTagAddr'"));
	  activity.memberNumText = ((TextView)finder.findRequiredView(source, 2131361922, "field 'txtMemberNum'"));
	  activity.avatarGrid = ((MyGridView)finder.findRequiredView(source, 2131361923, "field 'gridView'"));
	  activity.maxPersonText = ((TextView)finder.findRequiredView(source, 2131361921, "field 'txtGroupMaxPerson'"));   
  }

  /**
   * Sets all eight fields back to null so the activity no longer holds the views.
   */
  public static void reset(AddGroupActivity activity)
  {
      activity.groupNameEdit = null;
      activity.timeLimitLayout = null;
      activity.timeLimitText = null;
      activity.tagLayout = null;
      activity.tagAddrText = null;
      activity.memberNumText = null;
      activity.avatarGrid = null;
      activity.maxPersonText = null;
  }
}
