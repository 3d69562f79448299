/*
 * Checks for a JSON object by trying to parse the text. Null, and any text that fails to parse,
 * including a JSON array, give false.
 */
package com.gs.android.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /** Whether the text is a JSON object. */
    public static boolean checkIsJSONObject(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
