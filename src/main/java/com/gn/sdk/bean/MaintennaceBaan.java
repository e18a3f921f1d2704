package com.gn.sdk.bean;

/**
 * Maintenance text (title and content) for the current language.
 */
public class MaintennaceBaan {
    private String title;
    private String content;

    public MaintennaceBaan(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
