package com.gn.sdk.RequestReport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The last requests made through BaseHttp (URL, HTTP code, duration), kept in memory.
 */
public class RequestReportMgr {
    private static final int MAX = 50;
    private static RequestReportMgr sInstance;
    private final LinkedList<Entry> mEntries = new LinkedList<>();

    public static class Entry {
        public final String url;
        public final int code;
        public final long durationMs, time;

        Entry(String url, int code, long durationMs, long time) {
            this.url = url;
            this.code = code;
            this.durationMs = durationMs;
            this.time = time;
        }
    }

    public static synchronized RequestReportMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestReportMgr();
        }
        return sInstance;
    }

    // Called on an OkHttp thread; the duration is OkHttp's send-to-answer time.
    public synchronized void addRequest(Context context, long startTime, Request request, Response response) {
        long duration = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
        mEntries.addLast(new Entry(request.url().toString(), response.code(), duration, startTime));
        if (mEntries.size() > MAX) {
            mEntries.removeFirst();
        }
        Log.i("RequestReport", request.url() + " " + response.code() + " " + duration + "ms");
    }

    public synchronized List<Entry> getRequests() {
        return new ArrayList<>(mEntries);
    }
}
