package com.driver.driverlibrary.bean;

/** The game's rewarded-ad play request; the app reads nothing from it (one ad unit). */
public class PlayVideoBean {
}
