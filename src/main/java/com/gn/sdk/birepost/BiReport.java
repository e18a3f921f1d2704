/*
 * Sends named analytics events through InitHttp.reportEventObject, each tagged with the session id
 * held by the singleton. The public methods each build a parameter map and pass it to one private
 * report method. That method checks the reporting switch first, then relays the HTTP outcome to an
 * optional callback. The singleton keeps the last session id given to it and the switch, both
 * shared by every caller.
 */
package com.gn.sdk.birepost;

import android.content.Context;
import android.util.Log;

import com.evravan.zyzy.global.http.BaseHttp;
import com.evravan.zyzy.global.http.InitHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK BI events, posted to the pack report endpoint with the session id while reporting is on.
 */
public class BiReport {
    private static BiReport sInstance;
    private String mSession0;
    /**
     * Starts on, so events go out until the config turns reporting off.
     */
    private boolean mCanReport = true;

    /**
     * Each call overwrites the stored session id, so the latest value is used for all later
     * reports, including those made through references obtained earlier.
     */
    public static synchronized BiReport getInstance(Context context, String session0) {
        if (sInstance == null) {
            sInstance = new BiReport();
        }
        sInstance.mSession0 = session0;
        return sInstance;
    }

    // Set from the app config (nativeReportForbidden).
    public void setCanReport(boolean canReport) {
        mCanReport = canReport;
    }

    public void commonReport(Context context) {
        report(context, "sdk_common", new HashMap<>(), null);
    }

    public void accountCenterClick(Context context) {
        report(context, "account_center_click", new HashMap<>(), null);
    }

    public void shareClick(Context context, String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("path", path);
        report(context, "share_click", params, null);
    }

    public void clickSavePicture(Context context) {
        report(context, "click_save_picture", new HashMap<>(), null);
    }

    public void repairBtnRequest(Context context, int channelId, int gameId, String step, int firstStart, ReportHelper.BiInterface callback) {
        Map<String, Object> params = new HashMap<>();
        // These map keys become the event's parameter names, so renaming them changes the reported
        // data.
        params.put("clId", channelId);
        params.put("gameId", gameId);
        params.put("_step", step);
        params.put("is_first_start", firstStart);
        report(context, "repair_btn", params, callback);
    }

    private void report(Context context, String event, Map<String, Object> params, ReportHelper.BiInterface callback) {
        // When reporting is off nothing is sent, but a waiting callback still gets fail, so it is
        // not left without an answer.
        if (!mCanReport) {
            if (callback != null) {
                callback.fail();
            }
            return;
        }
        // Logs each outcome with the event name and relays it to the callback, if there is one.
        InitHttp.reportEventObject(context, event, mSession0, params, new BaseHttp.RequestCallback() {
            @Override
            public void success(String response) {
                Log.i("BiReport", event + " success");
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void fail(String response) {
                Log.e("BiReport", event + " fail: " + response);
                if (callback != null) {
                    callback.fail();
                }
            }
        });
    }
}
