package com.gn.sdk.bean;

/**
 * A rating request from the game: type 0/1/2, type 2 with copy text and an image.
 */
public class EvaluateBean {
    private int evaluateType;
    private String copywriting, imgUrl;

    public void setEvaluateType(int evaluateType) {
        this.evaluateType = evaluateType;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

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
