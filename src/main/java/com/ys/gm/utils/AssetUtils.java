/*
 * Static helpers that read files bundled in the app's assets and hash text. Every method catches
 * its own exceptions and returns a fallback instead of throwing.
 */
package com.ys.gm.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AssetUtils {
    /**
     * Returns null if the asset cannot be opened or read. readLine strips line terminators, so the
     * returned text has its lines joined with no separator, which is harmless for JSON.
     */
    public static String readAsset(Context context, String fileName) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // No charset is given, so the platform default charset decodes the bytes.
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName));
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both readers are closed separately so that a failure closing one still lets the
            // other be attempted.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 32 lowercase hex characters, two for each of the 16 digest bytes. If MD5 or UTF-8 is
     * unavailable, it returns the input text unchanged.
     */
    public static String md5(String text) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.reset();
            digester.update(text.getBytes("UTF-8"));
            byte[] digest = digester.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // The & 255 turns the signed byte into 0–255, so -1 becomes 255 and prints "ff". A
                // byte such as 10 prints as the single character "a", so a "0" is prepended to
                // give "0a" and keep every byte two characters wide.
                if (Integer.toHexString(digest[i] & 255).length() == 1) {
                    stringBuffer.append("0").append(Integer.toHexString(digest[i] & 255));
                } else {
                    stringBuffer.append(Integer.toHexString(digest[i] & 255));
                }
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return text;
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return text;
        }
    }

    /**
     * Returns null if the asset is missing or cannot be parsed.
     */
    public static Map<String, String> loadProperties(Context context, String fileName) {
        try {
            Properties properties = new Properties();
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                properties.load(inputStream);
            } finally {
                // The stream is closed in finally, so it is released even when load throws.
                inputStream.close();
            }
            HashMap values = new HashMap();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                // If two keys become equal after trimming, the first one seen while iterating the
                // properties is kept and later ones are dropped.
                if (!values.containsKey(key)) {
                    values.put(key, value);
                }
            }
            return values;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
