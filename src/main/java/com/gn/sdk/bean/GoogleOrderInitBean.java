package com.gn.sdk.bean;

public class GoogleOrderInitBean {
    private String productId;
    private String version;

    public GoogleOrderInitBean(String productId, String version) {
        this.productId = productId;
        this.version = version;
    }
}
