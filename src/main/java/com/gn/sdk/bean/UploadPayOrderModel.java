package com.gn.sdk.bean;

/**
 * Answer of the unconsumed-order upload: the Modo envelope.
 */
public class UploadPayOrderModel extends ModoBaseJson<Object> {
}
