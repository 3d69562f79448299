package com.gs.android.dc.utils;

/** The data-collection module's preferences: the base library's helper. */
public class SPUtils extends com.base.commonlib.buvid.SPUtils {
}
