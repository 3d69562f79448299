/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using Base64 without line
 * breaks as the text form of the ciphertext. The key string is padded with "0" characters to 32
 * characters, and its UTF-8 bytes are cut or padded to exactly 32 bytes, which gives a 256-bit AES
 * key. Any exception is logged and turned into a null result.
 */
package com.ys.sdk.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class YSMixAESUtils {
    private static final String DEFAULT_VALUE = "0";
    public static final int SECRET_KEY_LENGTH = 32;
    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    public static byte[] base64Decode(String base64StringValue) {
        return Base64.decode(base64StringValue, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decrypt(String encryptedString, String secretKey) {
        String decryptedString = null;
        try {
            byte[] encryptedBytes = base64Decode(encryptedString);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(secretKey));
            // doFinal strips the padding; a wrong key or corrupted input normally throws here, so
            // decrypt returns null.
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            decryptedString = new String(decryptedBytes, CHARSET_UTF8);
        } catch (Exception e) {
            handleException(e);
        }
        return decryptedString;
    }

    public static String encrypt(String value, String secretKey) {
        String encryptedString = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(secretKey));
            // The plaintext is encoded as UTF-8 before encryption, matching the UTF-8 decoding in
            // decrypt.
            encryptedString = base64Encode(cipher.doFinal(value.getBytes(CHARSET_UTF8)));
        } catch (Exception e) {
            handleException(e);
        }
        return encryptedString;
    }

    private static SecretKeySpec getSecretKey(String secretKey) {
        String s = toMakeKey(secretKey, SECRET_KEY_LENGTH, DEFAULT_VALUE);
        // Arrays.copyOf truncates to 32 bytes, so key strings longer than 32 bytes, including
        // multibyte characters that push the byte count past 32, share a key with any string that
        // has the same first 32 bytes.
        return new SecretKeySpec(Arrays.copyOf(s.getBytes(CHARSET_UTF8), SECRET_KEY_LENGTH), KEY_ALGORITHM);
    }

    /**
     * 处理加密解密中的异常
     *
     * @param e 处理异常
     */
    private static void handleException(Exception e) {
        e.printStackTrace();
        Log.e("belvaza_AES", e.getMessage());
    }


    /**
     * Example: "abc" with length 32 and "0" becomes "abc" followed by 29 zeros. A string of 32 or
     * more characters is returned unchanged.
     */
    private static String toMakeKey(String strKey, int strLen, String text) {
        int strLenReal = strKey.length();
        if (strLenReal < strLen) {
            StringBuilder builder = new StringBuilder();
            builder.append(strKey);
            for (int i = 0; i < strLen - strLenReal; i++) {
                builder.append(text);
            }
            strKey = builder.toString();
        }
        return strKey;
    }
}
