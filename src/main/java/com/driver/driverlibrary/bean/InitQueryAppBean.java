/*
 * Models the parsed app configuration. The Gson-filled private fields have getters and no setters,
 * so the shown code gives read access only. JConnectN.startGame reads the stored DataDTO directly,
 * not through the outer object, and takes loadMode, zipUrl, cdnList, gameUrl and nativeConfig from
 * it to start the engine. Absent nested objects and wrapper types stay null; int, long and boolean
 * fields default to 0 or false.
 */
package com.driver.driverlibrary.bean;

import java.util.List;

/** Answer of the pack server's queryAppConfig (JSON names = field names). */
public class InitQueryAppBean {
    private String status;
    private String code;
    private DataDTO data;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String rnLang, agreementUrl, appToken, customerLang;
        private AppConfig appConfig;
        /**
         * Integer lets an absent id stay null, so it can be told apart from 0.
         */
        private Integer clId, gameId;
        /**
         * An int defaults to 0 when the key is absent, so a missing value and an explicit 0 read
         * the same.
         */
        private int nativeReportForbidden;
        // Game start: page URL, CDN bases, zip path below a base, "zip" or "html", engine settings.
        private String gameUrl;
        /**
         * When absent this stays null, and JConnectN treats null as an empty list, so no download
         * is tried.
         */
        private List<String> cdnList;
        /**
         * This is appended directly to each CDN base, so it must not repeat the separator the base
         * ends with.
         */
        private String zipUrl;
        /**
         * Only the exact value "zip", with a non-empty zipUrl, leads to a download; any other
         * value starts the game from gameUrl alone.
         */
        private String loadMode;
        private NativeConfigBean nativeConfig;

        public String getRnLang() {
            return rnLang;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public String getAppToken() {
            return appToken;
        }

        public String getCustomerLang() {
            return customerLang;
        }

        public AppConfig getAppConfig() {
            return appConfig;
        }

        public Integer getClId() {
            return clId;
        }

        public Integer getGameId() {
            return gameId;
        }

        public int getNativeReportForbidden() {
            return nativeReportForbidden;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public List<String> getCdnList() {
            // The parsed list itself is returned, so changes a caller makes to it also show in
            // this bean.
            return cdnList;
        }

        public String getZipUrl() {
            return zipUrl;
        }

        public String getLoadMode() {
            return loadMode;
        }

        public NativeConfigBean getNativeConfig() {
            return nativeConfig;
        }
    }

    public static class AppConfig {
        private OfficialConfig officialConfig;
        private NtDebugConfig ntDebugConfig;
        private MaintainConfig maintainConfig;

        public OfficialConfig getOfficialConfig() {
            return officialConfig;
        }

        public NtDebugConfig getNtDebugConfig() {
            return ntDebugConfig;
        }

        public MaintainConfig getMaintainConfig() {
            return maintainConfig;
        }

        /** Update flags, store version and area of the official build. */
        public static class OfficialConfig {
            /**
             * A missing key leaves these false, so an absent section reads as "no update
             * requested".
             */
            private boolean forceUpdate, weakUpdate;
            private String googleVersion, area;

            public boolean isForceUpdate() {
                return forceUpdate;
            }

            public boolean isWeakUpdate() {
                return weakUpdate;
            }

            public String getGoogleVersion() {
                return googleVersion;
            }

            public String getArea() {
                return area;
            }
        }

        /** Remote debug-log service switch; debugExpireTime in seconds. */
        public static class NtDebugConfig {
            private boolean openNtDebug;
            /**
             * 0 when absent.
             */
            private long debugExpireTime;
            private String logDomain, debugKey;

            public boolean isOpenNtDebug() {
                return openNtDebug;
            }

            public long getDebugExpireTime() {
                return debugExpireTime;
            }

            public String getLogDomain() {
                return logDomain;
            }

            public String getDebugKey() {
                return debugKey;
            }
        }

        /** Where the maintenance text is. */
        public static class MaintainConfig {
            private String textUrl;

            public String getTextUrl() {
                return textUrl;
            }
        }
    }
}
