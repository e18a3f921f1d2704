// Stand-in for React Native: the JS screens are the host's content.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    // Native -> JS events; ReactContext.getJSModule hands out one that records them.
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
