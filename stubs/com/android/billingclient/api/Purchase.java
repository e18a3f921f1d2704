// Stand-in for Google Play Billing's Purchase (not served here): the stand-in client never returns one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing sets these fields, so every getter gives null, 0 or an empty list; Play Billing reads
 * them from the purchase JSON.
 */
public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private String mOriginalJson, mOrderId, mPurchaseToken;
    private long mPurchaseTime;
    private int mPurchaseState;
    private final List<String> mProducts = new ArrayList<>();
    private final AccountIdentifiers mAccountIdentifiers = new AccountIdentifiers();

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public List<String> getProducts() {
        return mProducts;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return mAccountIdentifiers;
    }
}
