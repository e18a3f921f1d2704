/*
 * Opens the bindEmail RN screen, or a subclass's screen, and answers its caller once. open stores
 * the callback under the screen class and passes the value, isDialog and the token as extras.
 * onEvenMainThread matches the JS event against the component name and calls success with
 * data.code, or fail.
 */
package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.gn.sdk.contents.ModoUtil;

import java.util.HashMap;
import java.util.Map;

// Bind / unbind email screen. JS events: "<component>Success" (data.code) -> success(code), "<component>Fail" -> fail().
public class ModoReactBindEmailActivity extends ModoReactBaseActivity {

    // One pending callback per screen class (ModoComponentsActivity is the same screen for another component).
    private static final Map<Class<?>, ModoEventCallback> sCallbacks = new HashMap<>();

    public static void open(Context context, String type, ModoEventCallback callback, boolean isDialog) {
        open(context, ModoReactBindEmailActivity.class, "type", type, callback, isDialog);
    }

    /**
     * key names the extra that carries value: "type" for this screen, "data" for
     * ModoComponentsActivity.
     */
    static void open(Context context, Class<?> screen, String key, String value, ModoEventCallback callback, boolean isDialog) {
        // A later open of the same class replaces a callback that is still pending.
        sCallbacks.put(screen, callback);
        Intent intent = new Intent(context, screen);
        intent.putExtra(key, value);
        intent.putExtra("isDialog", isDialog);
        intent.putExtra("token", ModoUtil.getToken());
        ScoreActivity.start(context, intent);
    }

    @Override
    public String getMainComponentName() {
        return "bindEmail";
    }

    @Override
    protected void onEvenMainThread(int key, Object data) {
        String event = rnEvent(key, data);
        // The event names come from getMainComponentName, so ModoComponentsActivity expects
        // "componentsSuccess" and "componentsFail".
        String success = getMainComponentName() + "Success";
        // The lookup uses the runtime class, so each subclass finds the callback that its own open
        // stored.
        ModoEventCallback callback = sCallbacks.get(getClass());
        if (callback == null || !success.equals(event) && !(getMainComponentName() + "Fail").equals(event)) {
            return;
        }
        // Removing the callback before answering makes a repeated event find null and return
        // early.
        sCallbacks.remove(getClass());
        finish();
        if (success.equals(event)) {
            callback.success(eventData(data).get("code").getAsString());
        } else {
            callback.fail();
        }
    }

    public interface ModoEventCallback {
        void success(String code);

        void fail();
    }
}
