package com.driver.driverlibrary.bean;

/** Result of probing one CDN base URL: HTTP code (-1 = no answer), time in ms, ok = 2xx. */
public class CdnBean {
    public String url;
    public int code;
    public long time;
    public boolean ok;

    public CdnBean(String url, int code, long time, boolean ok) {
        this.url = url;
        this.code = code;
        this.time = time;
        this.ok = ok;
    }
}
