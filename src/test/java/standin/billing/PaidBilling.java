/*
 * Replaces the shared store with one where every purchase succeeds at once. install swaps a new
 * PaidBilling into Billing's static store, and uninstall puts a plain Billing back. The test fills
 * owned; owned() returns a copy of it for any type, and consume removes from it.
 */
package standin.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Tests only: a store where every purchase is paid, owning what the test redeems. */
public class PaidBilling extends Billing {
    public final List<Purchase> owned = new ArrayList<>();

    public static PaidBilling install() {
        PaidBilling paid = new PaidBilling();
        store = paid;
        return paid;
    }

    public static void uninstall() {
        store = new Billing();
    }

    @Override
    public void purchase(Context context, String productId, String type, String orderNo, PurchaseListener listener) {
        // Answers OK synchronously, with token "token-" plus the order number; order "o1" gives
        // "token-o1".
        listener.onPurchase(OK, "", new Purchase(productId, "token-" + orderNo, orderNo));
    }

    @Override
    public List<Purchase> owned(Context context, String type) {
        return new ArrayList<>(owned);
    }

    @Override
    public void consume(Purchase purchase) {
        // Removes one matching purchase by equals. An absent purchase leaves the list unchanged.
        owned.remove(purchase);
    }
}
