package com.gn.sdk.bean;

import com.adjust.sdk.AdjustAttribution;

/**
 * Device report body; the long form adds the Adjust attribution and the system language.
 */
public class DeviceBean {
    private String appId, platform, version, pkVersion, adsId, appVersion, sysLanguage;
    private int deviceSdkType;
    private AdjustAttribution attribution;

    public DeviceBean(String appId, String platform, String version, String pkVersion, int deviceSdkType, String adsId, String appVersion) {
        this.appId = appId;
        this.platform = platform;
        this.version = version;
        this.pkVersion = pkVersion;
        this.deviceSdkType = deviceSdkType;
        this.adsId = adsId;
        this.appVersion = appVersion;
    }

    public DeviceBean(String appId, String platform, String version, String pkVersion, int deviceSdkType, String appVersion, String adsId,
                      AdjustAttribution attribution, String sysLanguage) {
        this(appId, platform, version, pkVersion, deviceSdkType, adsId, appVersion);
        this.attribution = attribution;
        this.sysLanguage = sysLanguage;
    }
}
