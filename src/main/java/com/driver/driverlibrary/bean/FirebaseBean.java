package com.driver.driverlibrary.bean;

/** The game's analytics event; param is left as parsed by Gson (a LinkedTreeMap for an object). */
public class FirebaseBean {
    public String evenCode;
    public String platform;
    public Object param;
}
