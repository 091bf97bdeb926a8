/*
 * Confirm action of the customer service popup. It closes the popup and places a call to the fixed
 * number with ACTION_CALL, which dials without asking the user again.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FeedbackActivity$2$1 implements View.OnClickListener {
	final FeedbackActivity$2 owner;

	 FeedbackActivity$2$1(FeedbackActivity$2 feedbackActivity$2) {
		this.owner = feedbackActivity$2;
	}

	@Override
	public void onClick(View v) {  
		owner.activity.hideInfoTwoBtnPopup();						
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000" ));    
		owner.activity.startActivity(intent); 
	}
}
