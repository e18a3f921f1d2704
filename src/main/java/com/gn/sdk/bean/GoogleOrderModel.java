package com.gn.sdk.bean;

/**
 * Answer of googleOrderInit (nothing in it is read by the app).
 */
public class GoogleOrderModel {
}
