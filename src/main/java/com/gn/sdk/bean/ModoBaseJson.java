package com.gn.sdk.bean;

import com.evravan.zyzy.global.bean.BaseJson;

/**
 * Modo API envelope: {"status":1,"code":0,"msg":"ok","data":...}; success = status 1.
 */
public class ModoBaseJson<T> extends BaseJson<T> {
}
