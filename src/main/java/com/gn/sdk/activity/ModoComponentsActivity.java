package com.gn.sdk.activity;

import android.content.Context;

// RN component the game asks for (modoCallRN). JS events: "componentsSuccess" (data.code) -> success(code), "componentsFail" -> fail().
public class ModoComponentsActivity extends ModoReactBindEmailActivity {

    public static void open(Context context, String data, ModoEventCallback callback, boolean isDialog) {
        open(context, ModoComponentsActivity.class, "data", data, callback, isDialog);
    }

    @Override
    public String getMainComponentName() {
        return "components";
    }
}
