/*
 * Plain mutable holder that pairs a domain and path with network-existence state and a
 * ConnectionBean.
 */
package com.evravan.zyzy.global.bean;

import com.driver.driverlibrary.bean.ConnectionBean;

public class DownLoadGameVideo {
    public String domain;
    public boolean isNetworkExists;
    public String path;

    public ConnectionBean connectionBean;
}
