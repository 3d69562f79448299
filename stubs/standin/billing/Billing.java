package standin.billing;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play's billing service. Product details come from the catalog asset
 * billing/catalog.json; every purchase answers that the user cancelled it, so nothing is paid and
 * nothing is owned. The store is not rebuilt: nothing is bought, nothing is charged.
 */
public class Billing {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    static Billing store = new Billing();

    /** A purchase the store made: the product, its token, the game's order it was bought for. */
    public static class Purchase {
        public final String productId;
        public final String purchaseToken;
        public final String orderNo;

        public Purchase(String productId, String purchaseToken, String orderNo) {
            this.productId = productId;
            this.purchaseToken = purchaseToken;
            this.orderNo = orderNo;
        }
    }

    /** Told how a purchase ended: OK with the purchase, or a code without one. */
    public interface PurchaseListener {
        void onPurchase(int code, String message, Purchase purchase);
    }

    public static Billing get() {
        return store;
    }

    /** The catalog's details of the products asked for that exist, of the kind asked for ("inapp" or "subs"). */
    public List<JSONObject> products(Context context, List<String> productIds, String type) throws IOException, JSONException {
        JSONArray catalog;
        try (InputStream in = context.getAssets().open("billing/catalog.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            catalog = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < catalog.length(); i++) {
            JSONObject product = catalog.getJSONObject(i);
            if (type.equals(product.optString("type")) && productIds.contains(product.optString("productId"))) {
                found.add(product);
            }
        }
        return found;
    }

    /** Buys a product for an order: the stand-in's buyer always cancels. */
    public void purchase(Context context, String productId, String type, String orderNo, PurchaseListener listener) {
        listener.onPurchase(USER_CANCELED, "purchase cancelled", null);
    }

    /** The purchases owned and not yet consumed: none, since nothing is paid. */
    public List<Purchase> owned(Context context, String type) {
        return Collections.emptyList();
    }

    /** Uses up a purchase once its goods are delivered. */
    public void consume(Purchase purchase) {
    }
}
