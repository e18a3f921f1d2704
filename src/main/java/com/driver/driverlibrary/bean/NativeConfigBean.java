package com.driver.driverlibrary.bean;

/** Engine settings from the app config, copied to EgretNativeAndroid.config. */
public class NativeConfigBean {
    public boolean showFPS;
    public int fpsLogTime;
    public boolean disableNativeRender;
    public boolean clearCache;
    public long loadingTimeout;
}
