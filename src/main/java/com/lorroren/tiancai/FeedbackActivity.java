/*
 * Feedback screen: the user picks a category with radio buttons, types text and sends it from the
 * top bar's right button, or taps the underlined customer service line to call. onCreate binds the
 * views, sets the defaults and attaches the listeners from the numbered classes, which read
 * feedbackType and the views through package access.
 */
package com.lorroren.tiancai;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.ui.TopBannerActivity;

public class FeedbackActivity extends TopBannerActivity{
	RadioGroup radioGroup;
	RadioButton btnCrash;
	RadioButton btnLocFail;
	RadioButton btnOther;
	
	int feedbackType = 3;	//1  : crash; 2 : loc fail; 3 other
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_feedback, R.string.feedback_title);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		
		final EditText text = (EditText) findViewById(R.id.text);
		// Checked before the listener is attached, so no callback fires; the initial feedbackType
		// of 3 already matches btnOther.
		btnOther.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new FeedbackActivity$1(this)); 
		
		TextView tv = (TextView) findViewById(R.id.customer_service);
		tv.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
		tv.setOnClickListener(new FeedbackActivity$2(this));
		
        showLeftButton();
		setLeftButtonImage(R.drawable.icon_back);
		setLeftClick(new FeedbackActivity$3(this));
		
		showRightText();
		setRightText(R.string.send, R.color.topbar_text_enabled);
		setRightClick(new FeedbackActivity$4(this, text));
	}
}
