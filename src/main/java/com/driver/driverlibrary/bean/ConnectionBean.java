package com.driver.driverlibrary.bean;

/**
 * One call from the game: function name, callback id for the answer, and its data
 * (the parsed "data" object; an EvaluateScoreBean for modoScore).
 */
public class ConnectionBean {
    public String callbackId;
    public String funcName;
    public Object data;
    public boolean isAgree;
}
