/*
 * Holds one event key from a response; it has only a getter.
 */
package com.gn.sdk.bean;

public class ReportEventBean {
    private String event_key;

    public String getEvent_key() {
        return event_key;
    }
}
