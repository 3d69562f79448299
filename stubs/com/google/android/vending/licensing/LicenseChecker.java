package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Base64;

import com.google.android.vending.licensing.util.LvlLogUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Play licensing library and its licence server (neither can be had): the key
 * must be a base64 X.509 RSA public key, as the real checker demands; every check is answered
 * NOT_LICENSED, on a background thread. It never allows and never asks for a retry.
 */
public class LicenseChecker {
    private static final String TAG = "LicenseChecker";
    private final Context context;
    private final Policy policy;
    private final PublicKey publicKey;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.context = context;
        this.policy = policy;
        try {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encodedPublicKey, Base64.DEFAULT)));
        } catch (Exception e) {
            LvlLogUtils.log(TAG, "Could not decode the public key: " + e);
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        LvlLogUtils.log(TAG, "Checking licence of " + context.getPackageName() + " (" + publicKey.getAlgorithm() + " key)");
        worker.execute(new Runnable() {
            @Override
            public void run() {
                LvlLogUtils.log(TAG, "Licence server answered NOT_LICENSED");
                policy.processServerResponse(Policy.NOT_LICENSED, null);
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }

    public synchronized void onDestroy() {
        worker.shutdownNow();
    }
}
