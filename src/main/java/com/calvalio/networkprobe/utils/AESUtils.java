package com.calvalio.networkprobe.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the probe config the config server sends: Base64 of a 16-byte IV followed by the
 * AES/CBC/PKCS5Padding cipher text, under the key the server shares.
 */
public class AESUtils {
    private static final AESUtils INSTANCE = new AESUtils();
    private static final byte[] KEY = "gsc-netcheck-cfg".getBytes(StandardCharsets.UTF_8);

    public static AESUtils getInstance() {
        return INSTANCE;
    }

    /** The plain text, or null when the data is not such a cipher text. */
    public String decrypt(String data) {
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(Arrays.copyOf(bytes, 16)));
            return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("NetstatCheck", "[decrypt]" + e);
            return null;
        }
    }
}
