/*
 * Formats values as text: an epoch time as a local date string, a byte count in whole binary
 * units, and a byte array as uppercase hex.
 */
package com.gs.cloudstorage.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TextUtils {

    public static String dateToText(long date) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // time is shown in the default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sf.format(date);
    }

    public static String bytesSizeToText(long size){
        // Negative sizes fall here as well and print as plain bytes.
        if(size < 0 || size < 1024){
            return size + " B";
        }
        if(size >= 1024 && size < 1024 * 1024){
            // Integer division truncates, so 1536 gives "1 KB" and 5,000,000 gives "4 MB".
            return (size / 1024) + " KB";
        }
        if(size >= 1024 * 1024 && size < 1024 * 1024 * 1024){
            return (size / (1024 * 1024)) + " MB";
        }
        // The L suffix makes the upper bound a long, since 1024 to the fourth power does not fit
        // in an int.
        if(size >= 1024 * 1024 * 1024 && size < 1024 * 1024 * 1024 * 1024L){
            return (size / (1024 * 1024 * 1024)) + " GB";
        }
        if(size >= 1024 * 1024 * 1024 * 1024L){
            return (size / (1024 * 1024 * 1024 * 1024L)) + " TB";
        }
        return size + " B";
    }

    /**
     * Converts a byte array into a human readable hexadecimal string.
     *
     * @param binaryData A valid byte array.
     * @return Human readable hexadecimal conversion of the input data.
     */
    public static String byteArrayToHexString(final byte[] binaryData) {
        StringBuilder sb = new StringBuilder(binaryData.length * 2);
        for (byte b : binaryData) {
            // Masking turns a signed byte into 0 to 255, so -1 becomes 255 and prints "FF"; values
            // under 16 get a leading zero, as 10 gives "0A".
            int value = ((int) b) & 0xFF;
            if (value < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString().toUpperCase(Locale.US);
    }
}
