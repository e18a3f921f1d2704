package com.gn.sdk.bean;

/**
 * Answer of the pay-success report: the Modo envelope (success = status 1).
 */
public class GooglePayModel extends ModoBaseJson<Object> {
}
