package com.gn.sdk.bean;

public class ConfigBean {
    private String appId, area, platform, version;
    private Integer clid;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setClid(Integer clid) {
        this.clid = clid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
