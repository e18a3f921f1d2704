package com.driver.driverlibrary.bean;

/** The game's rewarded-ad load request; the app reads nothing from it (one ad unit). */
public class LoadVideoBean {
}
