/*
 * Writes Android log lines under one fixed tag, one public method per level, all routed through a
 * private switch that drops every message unless debugMode equals 1.
 */
package com.talrelia.sdk.util;

import android.util.Log;

public class UALog {
	private static final String Tag = "uainter";
	/**
	 * Public and mutable, so setting any value other than 1 silences all five levels at run time.
	 */
	public static int debugMode = 1;

	enum LogType {
		V, D, I, W, E;
	}

	private static void log(String text, LogType type) {
		if (debugMode != 1) {
			return;
		}
		switch (type) {
		case D:
			Log.d(Tag, text);
			break;
		case W:
			Log.w(Tag, text);
			break;
		case I:
			Log.i(Tag, text);
			break;
		case E:
			Log.e(Tag, text);
			break;
		case V:
			Log.v(Tag, text);
			break;

		default:
			break;
		}
	}

	public static void D(String text) {
		log(text, LogType.D);
	}

	public static void W(String text) {
		log(text, LogType.W);
	}

	public static void I(String text) {
		log(text, LogType.I);
	}

	public static void E(String text) {
		log(text, LogType.E);
	}

	public static void V(String text) {
		log(text, LogType.V);
	}
}
