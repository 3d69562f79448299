/*
 * Holds shared integer codes: an SDK id, three share platform ids, a game name string, and
 * lifecycle event numbers.
 */
package com.talrelia.sdk.util;

public class UAConstants {
	public static final int YONGSHI_SDK = 1;

	public static final int SinaWeibo = 1;
	public static final int Wechat = 2;
	public static final int QQ = 3;
	
	public static final String GameName = "深空之眼";
	
	/**
	 * Lifecycle codes run from 1 to 12 with no gaps or repeats.
	 */
	public static final int onStart = 1;
	public static final int onResume = 2;
	public static final int onPause = 3;
	public static final int onStop = 4;
	public static final int onDestroy = 5;
	public static final int onRestart = 6;
    public static final int onNewIntent = 7;
	public static final int onBackPressed = 8;
	public static final int onActivityResult = 9;
	public static final int onSaveInstanceState = 10;
	public static final int onRequestPermissionsResult = 11;
	public static final int onConfigurationChanged = 12;
}
