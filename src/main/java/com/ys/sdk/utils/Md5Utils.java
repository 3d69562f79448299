package com.ys.sdk.utils;

import com.ys.gm.utils.AssetUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 digests and the request signature: the non-empty params sorted by name, joined as
 * "k1=v1&k2=v2", then "&key=" and the secret, all digested.
 */
public class Md5Utils {

    public static final String SIGN_PARAM = "sign";
    public static final String SIGN_SECRET = "ys_mix_sdk_sign";

    /** Lowercase hex of the MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        return AssetUtils.md5(text);
    }

    public static String sign(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!SIGN_PARAM.equals(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(text.append("key=").append(secret).toString());
    }
}
