/*
 * Debounces clicks with one static timestamp shared by all callers.
 */
package com.talrelia.sdk.util;

import android.app.Activity;

public class UAUtil {
	private static long lastClickTime;
	private static final long TIME_INTERVAL = 500L;
 
	/**
	 * Returns true only when more than 500 ms have passed since the previous call; every call
	 * resets the timestamp, so taps 400 ms apart after the first are all refused.
	 */
	public static boolean isClickAvaliable() {
		long nowTime = System.currentTimeMillis();
		if (nowTime - lastClickTime > TIME_INTERVAL) {
			lastClickTime = nowTime;
			return true;
		}
		lastClickTime = nowTime;
		return false;
	}
	
	
	/** 展示提示 */
	public static void showHint(Activity ctx) {
	}


}
