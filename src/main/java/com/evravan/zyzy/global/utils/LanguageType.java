package com.evravan.zyzy.global.utils;

/**
 * 语言类型
 */
public enum LanguageType {

    CHINESE("ch"),      //简体中文

    TAIWANG("cht");//繁体中文

    private String language;

    /**
     * 构造方法
     * @param language 语言标识
     */
    LanguageType(String language) {
        this.language = language;
    }

    /**
     *
     * @return 返回语言标识
     */
    public String getLanguage() {
        // Both constants pass non-null codes, so the empty-string fallback is never returned.
        return language == null ? "" : language;
    }

}
