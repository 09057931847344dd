// Stand-in for the billing library com.limurse.iap's PurchaseServiceListener: the library is not
// served; only the callbacks this project implements.
package com.limurse.iap;

import java.util.List;
import java.util.Map;

public interface PurchaseServiceListener {

    void onPricesUpdated(Map<String, ? extends List<DataWrappers.ProductDetails>> iapKeyPrices);

    void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo);
}
