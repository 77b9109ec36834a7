/*
 * Holds the single Application object in a static field set in onCreate, so getInstance returns
 * null before that. exit finishes every activity registered through addActivity, which this class
 * never removes, and then kills the process.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities added to it, so that exit() finishes them and ends the app's process.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		Process.killProcess(Process.myPid());
	}
}
