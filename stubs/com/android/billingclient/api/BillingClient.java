// Stand-in for Google Play Billing's client (not served here). It answers unpaid: the connection is
// made, no purchases exist, product queries find nothing (BILLING_UNAVAILABLE), a purchase flow
// ends USER_CANCELED and a consume finds nothing to consume. Answers come on the main thread.
// Simplified call shapes (plain values instead of the real params builders).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Ignored here; the real builder throws in build() unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Ready at once and always OK, unlike the real client, which binds to Play asynchronously
        // and is not ready until that succeeds.
        mReady = true;
        mMain.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return mReady;
    }

    public void queryProductDetailsAsync(List<String> productIds, ProductDetailsResponseListener listener) {
        mMain.post(() -> listener.onProductDetailsResponse(
                new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available (stand-in)"), new ArrayList<>()));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        mMain.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, ProductDetails productDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        // No purchase screen is shown: the flow answers OK, and the listener then gets
        // USER_CANCELED with a null purchase list.
        mMain.post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase canceled (stand-in)"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        mMain.post(() -> listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Nothing to consume (stand-in)"), purchaseToken));
    }

    public void endConnection() {
        mReady = false;
    }
}
