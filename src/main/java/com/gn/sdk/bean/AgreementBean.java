package com.gn.sdk.bean;

public class AgreementBean {
    public String path;
}
