// Stand-in for React Native: the JS screens are the host's content.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
