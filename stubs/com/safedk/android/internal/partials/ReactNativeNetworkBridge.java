// Stand-in for SafeDK's injected network wrapper: simply enqueues the call.
package com.safedk.android.internal.partials;

import okhttp3.Call;
import okhttp3.Callback;

public class ReactNativeNetworkBridge {
    public static void okhttp3CallEnqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
