// Stand-in for Google Play Billing (not served here): a purchase read from its JSON, as the real
// class does (the stand-in client never returns one).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mOriginalJson;
    private final JSONObject mJson;

    public Purchase(String originalJson) throws JSONException {
        mOriginalJson = originalJson;
        mJson = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getOrderId() {
        return mJson.optString("orderId");
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public long getPurchaseTime() {
        return mJson.optLong("purchaseTime");
    }

    // purchaseState 0 in the JSON means purchased.
    public int getPurchaseState() {
        return mJson.optInt("purchaseState", 0) == 0 ? PurchaseState.PURCHASED : 2;
    }

    public List<String> getProducts() {
        List<String> list = new ArrayList<>();
        JSONArray ids = mJson.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            list.add(ids.optString(i));
        }
        if (list.isEmpty() && mJson.has("productId")) {
            list.add(mJson.optString("productId"));
        }
        return list;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(mJson.optString("obfuscatedAccountId", null));
    }
}
