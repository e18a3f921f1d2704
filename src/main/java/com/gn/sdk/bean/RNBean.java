package com.gn.sdk.bean;

/**
 * An event sent by an RN screen: {"event":"...","data":{...}}.
 */
public class RNBean<T> {
    public String event;
    public T data;
}
