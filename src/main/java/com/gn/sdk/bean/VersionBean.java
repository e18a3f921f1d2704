/*
 * Wraps one version string, set at construction and read only by serialization.
 */
package com.gn.sdk.bean;

public class VersionBean {
    private String version;

    public VersionBean(String version) {
        this.version = version;
    }
}
