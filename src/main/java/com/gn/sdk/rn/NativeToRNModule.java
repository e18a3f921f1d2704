/*
 * Forwards messages from native code to the React Native JavaScript side as device events, picking
 * one of three event names from the message's "event" string. sendMsg hands the work to a pooled
 * executor, waits one second, chooses the name and emits through sendEventToUi.
 */
package com.gn.sdk.rn;

import android.text.TextUtils;

import com.driver.driverlibrary.ExecutorMgr;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class NativeToRNModule {
    public static String EVENT_NAME = "callRn";
    public static String EVENT_LOGIN_NAME = "callRnLogin";
    public static String EVENT_BIND_NAME = "callRnBind";

    /**
     * Any exception from the emit is printed and dropped, so callers never learn whether delivery
     * failed.
     */
    private static void sendEventToUi(ReactContext reactContext, String eventName, WritableMap body) {
        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendMsg(ReactContext context, WritableMap map) {

        ExecutorMgr.getInstance().runWithPool(() -> {
            try {
                // The one-second delay runs on a pool thread, not the caller's; if interrupted,
                // the stack trace prints and sending still goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Stays the generic name when map is null, lacks "event", or the event is empty.
            String eventName = EVENT_NAME;

            if (map != null && map.hasKey("event")) {
                String event = map.getString("event");
                if (!TextUtils.isEmpty(event)) {
                    // Matching uses contains, so "requestFbDataX" also routes to the login event,
                    // and login checks are tried before bind checks.
                    if (event.contains("requestFbData")
                            || event.contains("requestLineData")
                            || event.contains("requestTwitterData")
                            || event.contains("requestWechatData")
                            || event.contains("requestVKData")) {
                        //登陆
                        eventName = EVENT_LOGIN_NAME;
                    } else if (event.contains("fbBind")
                            || event.contains("lineBind")
                            || event.contains("twitterBind")
                            || event.contains("wechatBind")
                            || event.contains("VKBind")) {
                        //绑定
                        eventName = EVENT_BIND_NAME;
                    }
                }

            }

            // A null map is still emitted, as a null body.
            sendEventToUi(context, eventName, map);
        });

    }
}
