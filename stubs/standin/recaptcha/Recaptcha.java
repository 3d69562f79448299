package standin.recaptcha;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for Google's reCAPTCHA (its widget and its servers are not rebuilt): a challenge is
 * always passed, and its token is made from the site key and the action, so that the stand-in game
 * server can check it. A challenge with no site key fails.
 */
public final class Recaptcha {

    public interface Callback {
        void onSuccess(String token);

        void onFailure(String reason);
    }

    private Recaptcha() {
    }

    public static void challenge(String siteKey, String action, Callback callback) {
        if (siteKey == null || siteKey.isEmpty()) {
            callback.onFailure("no site key");
        } else {
            callback.onSuccess(token(siteKey, action));
        }
    }

    /** The token a passed challenge gives for that site key and action. */
    public static String token(String siteKey, String action) {
        try {
            StringBuilder hex = new StringBuilder("rc_");
            for (byte b : MessageDigest.getInstance("SHA-256").digest((siteKey + "|" + action).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
