/*
 * One purchase left unconsumed, as sent in an order upload: setters fill the purchase token, the
 * product id, the two order ids, the purchase time and the raw purchase JSON. There are no
 * getters, so its values are read back only through serialization.
 */
package com.gn.sdk.bean;

/**
 * One unconsumed purchase in an order upload.
 */
public class OrderBean {
    private String purchaseToken;
    private String productId;
    private String orderId;
    private String ucOrderId;
    private long purchaseTime;
    private String originalJson;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUcOrderId(String ucOrderId) {
        this.ucOrderId = ucOrderId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }
}
