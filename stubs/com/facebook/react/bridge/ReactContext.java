// Stand-in for React Native: the JS screens are the host's content.
// What native emits to JS is kept in 'emitted' (event name -> data) for a test or run to read;
// the JS side calls native through getNativeModule(...).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    public final List<Map.Entry<String, Object>> emitted = Collections.synchronizedList(new ArrayList<>());
    private final Map<Class<?>, NativeModule> mNativeModules = new HashMap<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter mEmitter =
            (eventName, data) -> emitted.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));

    public ReactContext(Context base) {
        super(base);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class ? jsInterface.cast(mEmitter) : null;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return nativeModuleInterface.cast(mNativeModules.get(nativeModuleInterface));
    }

    // Called by the instance manager with each package's modules.
    public void addNativeModule(NativeModule module) {
        mNativeModules.put(module.getClass(), module);
    }
}
