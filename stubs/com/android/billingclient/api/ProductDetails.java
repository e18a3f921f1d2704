// Stand-in for Google Play Billing (not served here): a product (the stand-in never returns one).
package com.android.billingclient.api;

public class ProductDetails {
    private final String mProductId;

    public ProductDetails(String productId) {
        mProductId = productId;
    }

    public String getProductId() {
        return mProductId;
    }
}
