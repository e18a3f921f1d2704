// Stand-in for React Native: the JS screens are the host's content.
// The view shows which JS component is up and the keys of its launch options.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.modules.i18nmanager.I18nUtil;

public class ReactRootView extends FrameLayout {
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        setLayoutDirection(I18nUtil.getInstance().isRTL(getContext()) ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        // A centred text names the component and lists the launch-option keys; React Native runs
        // the JS component instead.
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText("RN screen: " + moduleName + (initialProperties == null ? ""
                : "\n" + TextUtils.join(", ", initialProperties.keySet())));
        removeAllViews();
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
