/*
 * Wraps one Play Billing client: initialize builds and connects it, and product lookups, purchase
 * launches, purchase queries and consumes then all go through that client. Purchase and consume
 * results are not returned by these calls; they go to listeners registered with
 * setPurchasesUpdatedListener and setConsumeResponseListener, which must be set before the flows
 * they report. Store purchases are turned into PurchaseBean values. destroy ends the connection
 * and drops the client and both listeners.
 */
package com.gn.sdk.googlePay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.gn.sdk.util.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play Billing: connection, product lookup and purchase flow, purchase queries and consumes.
 */
public class GoogleBillingManager {
    private static final String TAG = "GoogleBillingManager";
    /**
     * Kept from initialize; purchase flows are launched on this activity.
     */
    private Activity mActivity;
    private BillingClient mClient;
    private PurchasesUpdatedListener mPurchasesUpdatedListener;
    private ConsumeResponseListener mConsumeResponseListener;

    public interface InitListener {
        void onSetupFinished(BillingResult billingResult);
    }

    public interface PurchaseListener {
        void onPurchase(PurchaseBean purchaseBean);
    }

    public interface PurchaseListListener {
        void onPurchases(List<PurchaseBean> purchases);
    }

    public void initialize(Activity activity, InitListener listener) {
        mActivity = activity;
        // The client's listener reads the field on each update, so a listener set after initialize
        // still receives results; with none set, updates are dropped.
        mClient = BillingClient.newBuilder(activity).setListener((result, purchases) -> {
            if (mPurchasesUpdatedListener != null) {
                mPurchasesUpdatedListener.onPurchasesUpdated(result, purchases);
            }
        }).enablePendingPurchases().build();
        // The setup result is passed on as it is; a disconnect is only logged, and nothing
        // reconnects here.
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                listener.onSetupFinished(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "billing service disconnected");
            }
        });
    }

    public boolean isBillResultSuccess(BillingResult billingResult) {
        // A null result counts as failure.
        return billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void setPurchasesUpdatedListener(PurchasesUpdatedListener listener) {
        mPurchasesUpdatedListener = listener;
    }

    public void setConsumeResponseListener(ConsumeResponseListener listener) {
        mConsumeResponseListener = listener;
    }

    public static String getSku(Purchase purchase) {
        List<String> products = purchase.getProducts();
        // Takes the first product of the purchase, or "" when it lists none.
        return products.isEmpty() ? "" : products.get(0);
    }

    public void querySkuDetailsAsync(String productId, ProductDetailsResponseListener listener) {
        mClient.queryProductDetailsAsync(Collections.singletonList(productId), listener);
    }

    public PurchaseBean billPurchaseToBean(Purchase purchase, ProductDetails details) {
        // Without details the product id comes from the purchase itself through getSku.
        String sku = details != null ? details.getProductId() : getSku(purchase);
        return new PurchaseBean(purchase.getPurchaseToken(), sku, purchase.getOrderId(), purchase.getAccountIdentifiers(),
                purchase.getPurchaseTime(), purchase.getOriginalJson());
    }

    // Looks the product up and starts the purchase (account id = the game's order, profile id = the
    // pay info); every outcome reaches the PurchasesUpdatedListener.
    public void querySkuDetailsAndPurchaseAsync(String productId, String payInfo, String gameID) {
        // Before initialize or after destroy nothing happens, and no listener is told.
        if (mClient == null) {
            return;
        }
        querySkuDetailsAsync(productId, (result, list) -> {
            if (isBillResultSuccess(result) && list != null && !list.isEmpty()) {
                // Only the first product found is used.
                mClient.launchBillingFlow(mActivity, list.get(0), gameID, payInfo);
            } else if (mPurchasesUpdatedListener != null) {
                // An OK lookup that found nothing is reported as ITEM_UNAVAILABLE, with the
                // product id in the message, so the purchase listener sees a failure instead of
                // OK; a failed lookup passes its own result through. The purchase list is null in
                // both cases.
                mPurchasesUpdatedListener.onPurchasesUpdated(isBillResultSuccess(result)
                        ? new BillingResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "no product " + productId) : result, null);
            }
        });
    }

    public void consumeAsync(PurchaseBean purchaseBean) {
        // Result and token go to whichever consume listener is set when the answer arrives.
        mClient.consumeAsync(purchaseBean.getPurchaseToken(), (result, token) -> {
            if (mConsumeResponseListener != null) {
                mConsumeResponseListener.onConsumeResponse(result, token);
            }
        });
    }

    // Hands each paid, unconsumed purchase to the listener. isRojo: asked by the game rather than at
    // start-up (same work).
    public BillingResult consumeAllAsync(PurchaseListener listener, boolean isRojo) {
        // Needs a ready connection; otherwise it returns SERVICE_DISCONNECTED at once and never
        // calls the listener.
        if (mClient == null || !mClient.isReady()) {
            return new BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing not connected");
        }
        // The returned OK only means the query started; purchases reach the listener later, one
        // call each, with no call at all for an empty list.
        queryPurchases(list -> {
            for (PurchaseBean bean : list) {
                listener.onPurchase(bean);
            }
        });
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    /**
     * Gives the listener the list of paid purchases in one call, empty when there are none.
     */
    public void queryAllPurchases(PurchaseListListener listener, boolean isRojo) {
        queryPurchases(listener);
    }

    public void queryAllPurchaseList(PurchaseListListener listener, boolean isRojo) {
        queryPurchases(listener);
    }

    private void queryPurchases(PurchaseListListener listener) {
        if (mClient == null) {
            // Without a client the listener still gets an answer, an empty list, so a caller
            // before initialize is not left waiting.
            listener.onPurchases(new ArrayList<>());
            return;
        }
        mClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, (result, purchases) -> {
            List<PurchaseBean> beans = new ArrayList<>();
            // A failed result or a null list yields an empty list; the condition is checked on
            // every pass of the loop.
            for (int i = 0; isBillResultSuccess(result) && purchases != null && i < purchases.size(); i++) {
                // Pending purchases are left out, so only completed payments are reported or
                // consumed.
                if (purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    beans.add(billPurchaseToBean(purchases.get(i), null));
                }
            }
            listener.onPurchases(beans);
        });
    }

    public static boolean isInstallGoogleStore(Activity activity) {
        // Checks through PhoneUtils whether the Play Store package is installed.
        return PhoneUtils.checkApkExist(activity, "com.android.vending");
    }

    public static void openGoogleStoreSetting(Activity activity) {
        // Opens the system app-details settings page of the Play Store.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.android.vending")));
    }

    public void destroy() {
        if (mClient != null) {
            // The connection ends before the field is cleared; the null field then makes later
            // calls that check it return early.
            mClient.endConnection();
            mClient = null;
        }
        mPurchasesUpdatedListener = null;
        mConsumeResponseListener = null;
    }
}
