package com.lorroren.tiancai;

import android.view.View;

/**
 * Click listener for the two button popup: given as the right (confirm) button's listener it calls
 * onRightClick.
 */
public abstract class InfoTwoBtnCallback implements View.OnClickListener {

	protected abstract void onLeftClick();

	protected abstract void onRightClick();

	@Override
	public void onClick(View v) {
		onRightClick();
	}
}
