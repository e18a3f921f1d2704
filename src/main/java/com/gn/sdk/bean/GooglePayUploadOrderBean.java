package com.gn.sdk.bean;

import java.util.ArrayList;

public class GooglePayUploadOrderBean {
    private String orderId;
    private String productId;
    private String appId;
    private String productPrice;
    private ArrayList<OrderBean> skuList;

    public GooglePayUploadOrderBean(String orderId, String productId, String appId, String productPrice, ArrayList<OrderBean> skuList) {
        this.orderId = orderId;
        this.productId = productId;
        this.appId = appId;
        this.productPrice = productPrice;
        this.skuList = skuList;
    }
}
