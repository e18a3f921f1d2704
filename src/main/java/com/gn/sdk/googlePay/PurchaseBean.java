/*
 * Carries one Google Play purchase through the SDK: every field is final, set once by the
 * constructor and only read back through the getters.
 */
package com.gn.sdk.googlePay;

import com.android.billingclient.api.AccountIdentifiers;

/**
 * A Google purchase as the SDK reports it.
 */
public class PurchaseBean {
    private final String purchaseToken, sku, orderId, originalJson;
    private final long purchaseTime;
    private final AccountIdentifiers accountIdentifiers;

    /**
     * Argument order differs from field order, with the account identifiers before the time and
     * the raw JSON last; the first three are all Strings, so swapping token, sku and orderId still
     * compiles.
     */
    public PurchaseBean(String purchaseToken, String sku, String orderId, AccountIdentifiers accountIdentifiers, long purchaseTime, String originalJson) {
        this.purchaseToken = purchaseToken;
        this.sku = sku;
        this.orderId = orderId;
        this.accountIdentifiers = accountIdentifiers;
        this.purchaseTime = purchaseTime;
        this.originalJson = originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
