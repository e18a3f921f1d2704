package com.driver.driverlibrary.bean;

/** The game's opening-video request: path of the video below the game's domain. */
public class ModoPlayGameVideoBean {
    public String path;
}
