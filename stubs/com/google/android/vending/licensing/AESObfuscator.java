package com.google.android.vending.licensing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Play licensing library (not served): AES under a key derived (PBKDF2) from the
 * salt, the application id and the device id.
 */
public class AESObfuscator implements Obfuscator {
    private static final byte[] IV = new byte[16];
    private final SecretKeySpec key;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            PBEKeySpec spec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256);
            key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), "AES");
        } catch (Exception e) {
            throw new IllegalStateException("no key derivation", e);
        }
    }

    @Override
    public String obfuscate(String original, String key) {
        return original == null ? null : Base64.encodeToString(run(Cipher.ENCRYPT_MODE, (key + original).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, new IvParameterSpec(IV));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot obfuscate", e);
        }
    }
}
