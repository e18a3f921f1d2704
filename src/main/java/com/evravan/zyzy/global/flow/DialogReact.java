package com.evravan.zyzy.global.flow;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;

/**
 * An RN screen shown inside the host activity: a full-screen dialog holding a ReactRootView.
 * At most one shows at a time.
 */
public class DialogReact {
    private static DialogReact sShowing;
    protected final Dialog mDialog;
    protected final ReactRootView mRootView;

    protected DialogReact(Activity activity, String component, Bundle launchOptions) {
        mRootView = new ReactRootView(activity);
        mRootView.startReactApplication(((ReactApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager(), component, launchOptions);
        mDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Back does not close it: the screen is answered through its JS events.
        mDialog.setCancelable(false);
        mDialog.setContentView(mRootView);
    }

    public void show() {
        dismiss();
        mDialog.show();
        sShowing = this;
    }

    protected void close() {
        mDialog.dismiss();
        if (sShowing == this) {
            sShowing = null;
        }
    }

    public static void dismiss() {
        if (sShowing != null) {
            sShowing.close();
        }
    }

    static boolean isShowing() {
        return sShowing != null && sShowing.mDialog.isShowing();
    }
}
