/*
 * Keeps app-wide lists of registered activities and services so that killApp can shut them all
 * down and then end the process. The single instance is created lazily by getInstance. Activities
 * and services register through addActivity and addServices, and activities leave through
 * removeActivity.
 */
package com.jalvelin.sportsshow.exception;

import android.app.Activity;
import android.app.Service;

import com.jalvelin.sportsshow.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * app 退出
 */
public class AppKiller {

	/**
	 * Copy-on-write lists let killApp iterate over a snapshot while activities are removed, such
	 * as from their own finish paths, without a ConcurrentModificationException.
	 */
	public List<Activity> activitys = new CopyOnWriteArrayList<>();
	private List<Service> services = new CopyOnWriteArrayList<>();

	private static AppKiller INSTANCE;

	private AppKiller() {

	}

	public static AppKiller getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AppKiller();
		}
		return INSTANCE;
	}

	/**
	 * activity资源回收
	 */
	public void killApp() {
		LogUtil.e("ss", "activity size: " + activitys.size());
		// Activities already finishing are skipped so finish is not requested twice.
		for (Activity acty : activitys) {
			LogUtil.e("ss", "activity name: " + acty.getClass().getName());
			if (acty != null && !acty.isFinishing()) {
				acty.finish();
			}
		}

		LogUtil.e("ss", "service size: " + services.size());
		for (Service service : services) {
			LogUtil.e("ss", "service name: " + service.getClass().getName());
			service.stopSelf();
		}

		
		//退出java虚拟机
		System.exit(0);
		INSTANCE = null;
	}

	public void addActivity(Activity activity) {
		// Registering the same activity again is ignored, so each one is finished at most once.
		if (!activitys.contains(activity)) {
			activitys.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		try {
			// The flag is false when the activity was never registered; the list is then
			// unchanged.
			boolean flag = activitys.remove(activity);
			LogUtil.e("remove", "flag: " + flag + " , size: " + activitys.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addServices(Service service) {
		if (!services.contains(service)) {
			services.add(service);
		}
	}
}
