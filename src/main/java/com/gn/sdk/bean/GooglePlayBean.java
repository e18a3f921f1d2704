package com.gn.sdk.bean;

/**
 * A paid Google purchase sent to the server (receipt = the purchase's original JSON).
 */
public class GooglePlayBean {
    private String receipt;
    private String orderId;
    private String appId;
    private String version;

    public GooglePlayBean(String receipt, String orderId, String appId, String version) {
        this.receipt = receipt;
        this.orderId = orderId;
        this.appId = appId;
        this.version = version;
    }
}
