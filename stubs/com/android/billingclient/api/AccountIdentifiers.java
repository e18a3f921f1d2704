// Stand-in for Google Play Billing (not served here): the account id given to a purchase flow.
package com.android.billingclient.api;

public class AccountIdentifiers {
    private String mAccountId;

    public String getObfuscatedAccountId() {
        return mAccountId;
    }
}
