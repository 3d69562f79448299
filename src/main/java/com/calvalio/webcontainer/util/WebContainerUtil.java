/*
 * Appends encoded query parameters to a URL string while keeping any fragment at the end.
 */
package com.calvalio.webcontainer.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class WebContainerUtil {

    /** The URL with the params added to its query (before any #fragment); a null value goes as empty. */
    public static String urlAddParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = hash < 0 ? "" : url.substring(hash);
        StringBuilder result = new StringBuilder(hash < 0 ? url : url.substring(0, hash));
        char separator = result.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue() == null ? "" : param.getValue();
            result.append(separator).append(Uri.encode(param.getKey())).append('=').append(Uri.encode(value));
            separator = '&';
        }
        return result.append(fragment).toString();
    }
}
