/*
 * Tracks live activities in one process-wide map keyed by each activity's simple class name, so at
 * most one instance per name is held. Callers get the shared object through getInstance. They
 * register activities with addActivity, which finishes any older one under the same name, and
 * unregister them with removeActivity. finishActivity and exitApp close registered activities,
 * either by class or all at once.
 */
package com.android.passengertrainclient.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Activity管理类：主要用于管理Activity的销毁与是否存在等操作
 */
public class ActivityUtil {

	private static ActivityUtil instance;

	/**
	 * Keyed by getSimpleName, so two classes in different packages with the same simple name share
	 * one entry.
	 */
	private static HashMap<String, Activity> activitys;

	private ActivityUtil() {

	}

	public static ActivityUtil getInstance() {

		if (instance == null) {
			synchronized (ActivityUtil.class) {
				instance = new ActivityUtil();
				// The map is created only here, together with the instance, so it exists whenever
				// an instance has been obtained.
				activitys = new HashMap<String, Activity>();
			}
		}
		return instance;
	}

	/**
	 * 添加activity到队列中，同名的旧activity会被关闭
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		String name = activity.getClass().getSimpleName();
		if (activitys.containsKey(name)) {
			// Removing before finishing means that when the old instance later calls
			// removeActivity, it finds the new instance under its name and leaves it in place.
			Activity mActivity = activitys.remove(name);

			if (mActivity != null) {
				mActivity.finish();
			}
		}

		activitys.put(name, activity);
	}

	/**
	 * 从activity队列中删除相应的activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		// Removes only this instance, not a newer one of the same class that replaced it.
		String name = activity.getClass().getSimpleName();
		if (activitys.get(name) == activity) {
			activitys.remove(name);
		}
	}

	/**
	 * 选择性关闭activitys
	 * 
	 * @param cls
	 */
	public void finishActivity(Class<?> cls) {

		// The entry is removed before finish, so a later removeActivity for this instance finds no
		// match and does nothing.
		Activity activity = activitys.remove(cls.getSimpleName());

		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * 选择性关闭activitys
	 * 
	 * @param clses
	 */
	public void finishActivity(Class<?>... clses) {

		if (clses != null && clses.length>0) {
			for (Class<?> cls : clses) {
				// Resolves to the single-Class overload, not this varargs one, so there is no
				// recursion; a null or empty array does nothing.
				finishActivity(cls);
			}
		}
	}

	/**
	 * 关闭所有activity
	 */
	public void exitApp() {
		Iterator<String> iterator = activitys.keySet().iterator();

		while (iterator.hasNext()) {

			// Finishes every registered activity but does not clear the map entries.
			Activity activity = activitys.get(iterator.next());

			if (activity != null) {
				activity.finish();
			}
		}
	}
}
