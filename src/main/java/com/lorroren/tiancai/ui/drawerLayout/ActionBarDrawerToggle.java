package com.lorroren.tiancai.ui.drawerLayout;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

/**
 * The support library's drawer toggle under the name the drawer fragment uses.
 */
public class ActionBarDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
	}
}
