/*
 * Role request body: app and SDK versions, a numeric type, the union id and the platform, fixed at
 * construction with no accessors.
 */
package com.gn.sdk.bean;

public class RoleBean {
    private String appId, appVersion, version, unionId, platform;
    private int type;

    public RoleBean(String appId, String appVersion, String version, int type, String unionId, String platform) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.version = version;
        this.type = type;
        this.unionId = unionId;
        this.platform = platform;
    }
}
