package com.driver.driverlibrary.bean;

/** Answer of the pack server's queryGameInfo. */
public class InitBean {
    public String url;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String appId;
        public String loadMode;
        public String gameId;
        private String app_load_page_url;

        /** Base URL of the loading-page image, "" when none. */
        public String getApp_load_page_url() {
            return app_load_page_url == null ? "" : app_load_page_url;
        }
    }
}
