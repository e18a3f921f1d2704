// Stand-in for React Native: the JS screens are the host's content.
// The "bridge" is built at once: a ReactApplicationContext holding every package's native modules.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.List;

public class ReactInstanceManager {
    private ReactApplicationContext mReactContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(application);
        for (ReactPackage p : packages) {
            for (NativeModule m : p.createNativeModules(mReactContext)) {
                mReactContext.addNativeModule(m);
            }
        }
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        mCurrentActivity = activity;
        mBackBtnHandler = handler;
    }

    public void onHostPause(Activity activity) {
        // Nothing runs in the background here; the host stays current until it is destroyed.
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mBackBtnHandler = null;
        }
    }

    // No JS screen handles the hardware back itself: back goes straight to the host's default.
    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    void destroy() {
        mCurrentActivity = null;
        mBackBtnHandler = null;
        mReactContext = null;
    }
}
