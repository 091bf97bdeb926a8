/*
 * Keeps a process-wide list of open activities so the app can close them all at once. Activities
 * are expected to add and remove themselves. exit finishes every listed activity, runs the
 * application's onTerminate and then ends the process.
 */
package com.lorroren.tiancai.utils;

import android.app.Activity;

import com.lorroren.tiancai.SafeCloudApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityManager {
	private static ActivityManager instance;
	
	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}
	
	private List activities = new ArrayList();
	
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	
	public void exit() {
		for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
			Activity activity = (Activity) iterator.next();
			activity.finish();
		}
		SafeCloudApp.getInstance().onTerminate();
		System.exit(0);
	}
}
