package com.gn.sdk.bean;

public class AdjustInfoBean {
    private String adid, tracker_token, appId, tracker_name, network, campaign;

    public AdjustInfoBean(String adid, String tracker_token, String appId, String tracker_name, String network, String campaign) {
        this.adid = adid;
        this.tracker_token = tracker_token;
        this.appId = appId;
        this.tracker_name = tracker_name;
        this.network = network;
        this.campaign = campaign;
    }
}
