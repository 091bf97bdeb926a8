/*
 * Binds ChangeNickName's title text, nickname field and confirm button to their layout views by
 * id, and clears them again in reset.
 */
package com.lorroren.tiancai;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ChangeNickName$$ViewInjector {
	public static void inject(ButterKnife.Finder finder,
			final ChangeNickName target, Object source) {

		// The third argument is the label ButterKnife uses when it reports that a required view is
		// missing.
		target.titleText2 = (TextView) finder.findRequiredView(source, R.id.tv_change_nickname, "field 'mTxtTitle'");
		target.nickNameEdit = (EditText) finder.findRequiredView(source, R.id.et_nickname, "field 'mEdtNickName'");
		target.confirmButton = (Button) finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
	}

	/**
	 * Sets the three view fields back to null.
	 */
	public static void reset(ChangeNickName target) {
		target.titleText2 = null;
		target.nickNameEdit = null;
		target.confirmButton = null;
	}
}
