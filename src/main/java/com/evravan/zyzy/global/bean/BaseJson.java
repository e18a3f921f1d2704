/*
 * Holds the common envelope of a parsed network response, with a generic data payload, a message
 * and a numeric status. Success means the status equals 1.
 */
package com.evravan.zyzy.global.bean;

import java.io.Serializable;

/**
 * 请求网络后解析返回的基础的公共json数据，实体中的主体数据由泛型指定.
 */
public class BaseJson<T> implements Serializable {
    private T data;
    private String msg;
    private Integer status;

    public T getData() {
        return data;
    }

    public Integer getCode() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 是否请求成功
     */
    public boolean isSuccess() {
        // Comparing from the constant side means a null status counts as failure instead of
        // throwing.
        return Integer.valueOf(1).equals(status);
    }
}
