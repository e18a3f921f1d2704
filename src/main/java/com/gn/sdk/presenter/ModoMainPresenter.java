/*
 * Binds a login screen to its callbacks, with the activity and callback fixed at construction. The
 * callback pairs showLoading with dismissLoading, has one success hook per login kind, each given
 * the ModoUserinfo, and one loginFail with a message.
 */
package com.gn.sdk.presenter;

import android.app.Activity;

import com.gn.sdk.bean.ModoUserinfo;

// Login screen presenter: keeps the screen and its callback.
public class ModoMainPresenter {

    private final Activity mActivity;
    private final ModoMainCallback mCallback;

    public ModoMainPresenter(Activity activity, ModoMainCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public interface ModoMainCallback {
        void showLoading();

        void dismissLoading();

        void wxLoginSuccess(ModoUserinfo userinfo);

        void ggLoginSuccess(ModoUserinfo userinfo);

        void fbLoginSuccess(ModoUserinfo userinfo);

        void anonymousSuccess(ModoUserinfo userinfo);

        void loginFail(String errMsg);
    }
}
