package com.gn.sdk.activity;

// Holds the answer interface of the policy screen (ModoReactPolicyActivity).
public class PolicyActivity {

    public interface PolicyCallBack {
        void comfirm(boolean isAgree);

        void look(boolean isAgree);

        void cancel(boolean isAgree);
    }
}
