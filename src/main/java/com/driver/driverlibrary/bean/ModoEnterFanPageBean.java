/*
 * Carries a single url value, filled from outside and only read back.
 */
package com.driver.driverlibrary.bean;

public class ModoEnterFanPageBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
