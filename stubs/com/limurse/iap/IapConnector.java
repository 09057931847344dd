// Stand-in for the billing library com.limurse.iap's IapConnector: the library is not served; only
// the members this project calls. There is no store here: it answers unpaid. purchase(...) never
// completes a purchase and nothing is restored; only a test's own call to completePurchase does.
package com.limurse.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to the store for the given products and reports purchases to its listeners.
 */
public class IapConnector {

    private static final String TAG = "IapConnector";

    private final boolean enableLogging;
    private final List<PurchaseServiceListener> purchaseServiceListeners = new ArrayList<>();

    public IapConnector(Context context, List<String> nonConsumableKeys, List<String> consumableKeys,
            List<String> subscriptionKeys, String key, boolean enableLogging) {
        // The context, product keys and key are ignored. The library connects to Play Billing with
        // them.
        this.enableLogging = enableLogging;
    }

    public void addPurchaseListener(PurchaseServiceListener purchaseServiceListener) {
        purchaseServiceListeners.add(purchaseServiceListener);
    }

    /**
     * Starts the purchase flow. No store is reachable, so the purchase is not completed and no
     * listener is told of one.
     */
    public void purchase(Activity activity, String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        if (enableLogging) {
            Log.d(TAG, "purchase: no store available, " + sku + " not purchased");
        }
    }

    /**
     * Completes a purchase of the given product and reports it to every listener. Called by tests
     * only.
     */
    public void completePurchase(String sku) {
        DataWrappers.PurchaseInfo purchaseInfo = new DataWrappers.PurchaseInfo(sku);
        for (PurchaseServiceListener listener : purchaseServiceListeners) {
            listener.onProductPurchased(purchaseInfo);
        }
    }
}
