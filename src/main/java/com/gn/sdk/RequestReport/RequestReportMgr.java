package com.gn.sdk.RequestReport;

import android.content.Context;
import android.util.Log;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request made through BaseHttp (URL, HTTP code, duration).
 */
public class RequestReportMgr {
    private static RequestReportMgr sInstance;

    public static synchronized RequestReportMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestReportMgr();
        }
        return sInstance;
    }

    // Called on an OkHttp thread; the duration is OkHttp's send-to-answer time.
    public void addRequest(Context context, long startTime, Request request, Response response) {
        long duration = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
        Log.i("RequestReport", request.url() + " " + response.code() + " " + duration + "ms");
    }
}
