/*
 * Endpoint path that is appended directly to a configured base URL.
 */
package com.ys.gm.utils;

public class GiftPaths {
    public static final String GIFT_BY_KEY_PATH = "operation/gift/getGiftByKey";
}
