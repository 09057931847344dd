/*
 * Connects to in-app billing for one premium product and reports its purchase state to an
 * IapPurchaseListener. The constructor registers a listener with the connector. New and restored
 * purchases end in the same callback, which gets true only when the reported id is the premium
 * product. purchase() starts the buying flow from an Activity.
 */
package watch.richface.shared.util.iab;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.limurse.iap.DataWrappers;
import com.limurse.iap.IapConnector;
import com.limurse.iap.PurchaseServiceListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import watch.richface.shared.R;

public class IapUtil {
    private static final String TAG = "IapUtil";
    private final IapConnector iapConnector;
    private final IapPurchaseListener listener;

    public IapUtil(final Context context, final IapPurchaseListener listener) {
        // The premium id is the only entry in the first list, the two other lists are empty, and
        // the billing key comes from a string resource.
        iapConnector = new IapConnector(
                context,
                Collections.singletonList("premium_evander_sku"),
                Collections.emptyList(),
                Collections.emptyList(),
                context.getString(R.string.key_iab),
                true);

        this.listener = listener;
        iapConnector.addPurchaseListener(new PurchaseServiceListener() {
            @Override
            public void onPricesUpdated(Map<String, ? extends List<DataWrappers.ProductDetails>> map) {
                Log.d(TAG, "onPricesUpdated: ");
            }

            @Override
            public void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
                // A null purchase is only logged, and the listener is not called.
                if (purchaseInfo != null) {
                    Log.d(TAG, "onProductPurchased: " + purchaseInfo.getSku());
                    listener.onProductPurchased("premium_evander_sku".equals(purchaseInfo.getSku()));
                } else {
                    Log.d(TAG, "onProductPurchased: purchaseInfo IS EMPTY!");
                }
            }

            @Override
            public void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
                // Restores use the same callback as purchases, so a restored premium purchase
                // looks like a new one; a null restore is ignored without a log line.
                if (purchaseInfo != null) {
                    Log.d(TAG, "onProductRestored: " + purchaseInfo.getSku());
                    listener.onProductPurchased("premium_evander_sku".equals(purchaseInfo.getSku()));
                }
            }
        });
    }

    public void purchase(Activity activity) {
        // Starts the flow for the premium id with no extra arguments; the result comes back
        // through the listener registered in the constructor.
        iapConnector.purchase(activity, "premium_evander_sku", null, null);
    }
}
