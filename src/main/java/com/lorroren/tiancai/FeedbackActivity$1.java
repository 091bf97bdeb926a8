/*
 * Keeps feedbackType in step with the checked radio button: btnCrash gives 1, btnLocFail 2 and
 * btnOther 3. An id that matches none of them leaves feedbackType unchanged.
 */
package com.lorroren.tiancai;

import android.widget.RadioGroup;

class FeedbackActivity$1 implements RadioGroup.OnCheckedChangeListener {
	final FeedbackActivity activity;

	 FeedbackActivity$1(FeedbackActivity feedbackActivity) {
		activity = feedbackActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == this.activity.btnCrash.getId()){
			this.activity.feedbackType = 1;  
        }else if (checkedId == this.activity.btnLocFail.getId()){  
        	this.activity.feedbackType = 2;  
        }else if (checkedId == this.activity.btnOther.getId()){
        	this.activity.feedbackType = 3;  
        }
	}
}
