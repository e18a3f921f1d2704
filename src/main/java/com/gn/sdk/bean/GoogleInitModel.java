package com.gn.sdk.bean;

/**
 * Data of the googleInit answer (nothing in it is read by the app).
 */
public class GoogleInitModel {
}
