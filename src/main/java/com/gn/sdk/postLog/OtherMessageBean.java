/*
 * Holds the game's load state for an error log, set once by the constructor. With no getters, its
 * values can reach JSON only through a serializer that reads fields directly.
 */
package com.gn.sdk.postLog;

import java.util.List;

/**
 * Load state attached to a game error log (sent as JSON).
 */
public class OtherMessageBean {
    private boolean hasWritePerm, mCloseLoading;
    private String preloadPath, loadMode, loadZip, unzip, runModels;
    private List<String> preLoadFiles, zipFiles;

    /**
     * mCloseLoading comes seventh, after the strings, not beside hasWritePerm.
     */
    public OtherMessageBean(boolean hasWritePerm, String preloadPath, String loadMode, String loadZip, String unzip, String runModels,
                            boolean mCloseLoading, List<String> preLoadFiles, List<String> zipFiles) {
        this.hasWritePerm = hasWritePerm;
        this.preloadPath = preloadPath;
        this.loadMode = loadMode;
        this.loadZip = loadZip;
        this.unzip = unzip;
        this.runModels = runModels;
        this.mCloseLoading = mCloseLoading;
        this.preLoadFiles = preLoadFiles;
        this.zipFiles = zipFiles;
    }
}
