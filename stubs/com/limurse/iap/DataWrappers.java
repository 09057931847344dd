// Stand-in for the billing library com.limurse.iap's DataWrappers: the library is not served; only
// the members this project calls.
package com.limurse.iap;

public class DataWrappers {

    /**
     * Price details of one product. The stand-in has no store, so it reports none.
     */
    public static class ProductDetails {
    }

    /**
     * A completed purchase of one product.
     */
    public static class PurchaseInfo {
        private final String sku;

        public PurchaseInfo(String sku) {
            this.sku = sku;
        }

        public String getSku() {
            return sku;
        }
    }
}
