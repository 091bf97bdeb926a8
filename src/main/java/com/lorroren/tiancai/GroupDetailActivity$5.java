/*
 * Maps a toggle's checked state to a rescue type and passes it to the activity, with checked
 * giving 2 and unchecked giving 1. The new state is then logged.
 */
package com.lorroren.tiancai;

import android.widget.CompoundButton;

import com.lorroren.tiancai.utils.L;

class GroupDetailActivity$5 implements CompoundButton.OnCheckedChangeListener {
	final GroupDetailActivity activity;

	GroupDetailActivity$5(GroupDetailActivity activity) {
		this.activity = activity;
	}

   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(isChecked)
    	  this.activity.updateRescueType(2);
      else
    	  this.activity.updateRescueType(1);
       L.i("updateRescueType-"+isChecked);
 	}	
}
