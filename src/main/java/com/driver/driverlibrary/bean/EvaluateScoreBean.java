package com.driver.driverlibrary.bean;

/** The game's rating request (modoScore): type 0/1/2, and copy text and image for type 2. */
public class EvaluateScoreBean {
    private int evaluateType;
    private String copywriting;
    private String imgUrl;

    public int getEvaluateType() {
        return evaluateType;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
