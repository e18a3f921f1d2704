package com.driver.driverlibrary.bean;

/** The game's message count for the red dot. */
public class PushRedDotBean {
    public int redPoint;
}
