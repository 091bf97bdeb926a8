/*
 * Binds ChooseFriendTypeActivity's two option layouts to their views by id, and reset sets both
 * fields back to null.
 */
package com.lorroren.tiancai;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class ChooseFriendTypeActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder,
			final ChooseFriendTypeActivity target, Object source) {

		// findRequiredView fails if the id is missing from the layout, and the label names the
		// field in that report.
		target.appLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_app, "field 'mLlApp'");
		target.deviceLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_device, "field 'mLlDevice'");

	}

	public static void reset(ChooseFriendTypeActivity target) {
		 target.appLayout = null;
		 target.deviceLayout = null;
	}
}
