/*
 * Request body for the login by app id: a token, a click id, a numeric factory id, the device type
 * and a suffix, all fixed in the constructor.
 */
package com.gn.sdk.bean;

public class LoginAppIdBean {
    private String token, clickId, deviceType, suffix;
    private long factoryId;

    public LoginAppIdBean(String token, String clickId, long factoryId, String deviceType, String suffix) {
        this.token = token;
        this.clickId = clickId;
        this.factoryId = factoryId;
        this.deviceType = deviceType;
        this.suffix = suffix;
    }
}
