package com.driver.driverlibrary.bean;

/** The game's "forum" request: the community app's store URL and package. */
public class BombomBean {
    private String appUrl;
    private String packageName;

    public String getAppUrl() {
        return appUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
