package com.gn.sdk.bean;

/**
 * Body of the common report (no fields are set by the app).
 */
public class CommonBean {
}
