package com.gn.sdk.bean;

/**
 * Answer of order creation; data names the Google product to buy and the order it pays.
 */
public class OrderInitModel extends ModoBaseJson<OrderInitModel.Data> {
    public static class Data {
        public String googleOrderId;
        public String amount;
        public String cp_order_id;
    }
}
