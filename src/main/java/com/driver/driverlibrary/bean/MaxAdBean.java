/*
 * Read-only holder of one ad-revenue report. Fields are filled from outside, since there are no
 * setters, and are read through the getters.
 */
package com.driver.driverlibrary.bean;

/** Ad revenue the game reports (modoAppLovinMax), forwarded to Adjust. */
public class MaxAdBean {
    /**
     * Revenue is a boxed Double, so a missing value reads as null rather than 0, and unboxing it
     * would throw.
     */
    private Double revenue;
    private String currency;
    private String networkName;
    private String adUnitId;
    private String placement;

    public Double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }
}
