/*
 * Request body for creating an order: nineteen values, fixed in the constructor and read back only
 * through serialization, with the signature and timestamp travelling alongside the order data.
 */
package com.gn.sdk.bean;

/**
 * Order creation body (the token travels as a header).
 */
public class OrderInitBean {
    private String appId, cbi, cn, si, sn, api, apn, bc, cpOrderId, cpi, extra, pt, receivedPlatform, sign, timeStamp, cpu, version;
    /**
     * A plain int, so it defaults to 0.
     */
    private int extendCarr;
    /**
     * Boxed, so it can be null, which is distinct from a fee of 0.
     */
    private Long fee;

    public OrderInitBean(String appId, String cbi, String cn, String si, String sn, String api, String apn, String bc, String cpOrderId,
                         String cpi, int extendCarr, String extra, Long fee, String pt, String receivedPlatform, String sign,
                         String timeStamp, String cpu, String version) {
        this.appId = appId;
        this.cbi = cbi;
        this.cn = cn;
        this.si = si;
        this.sn = sn;
        this.api = api;
        this.apn = apn;
        this.bc = bc;
        this.cpOrderId = cpOrderId;
        this.cpi = cpi;
        this.extendCarr = extendCarr;
        this.extra = extra;
        this.fee = fee;
        this.pt = pt;
        this.receivedPlatform = receivedPlatform;
        this.sign = sign;
        this.timeStamp = timeStamp;
        this.cpu = cpu;
        this.version = version;
    }
}
