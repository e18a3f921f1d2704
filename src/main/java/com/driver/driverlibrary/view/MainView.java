package com.driver.driverlibrary.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.driver.driverlibrary.util.ConsoleLogUtil;
import com.evravan.zyzy.global.logcat.LogcatFileManager;

/**
 * Drives the loading views (progress, tips, retry) and the debug console of the activity's layout.
 */
public class MainView {
    private ProgressBar mProgressPb;
    private TextView mProgressTv, mTipsTv, mDebugTv;
    private String mDebugHeader = "";
    private boolean mConsoleShown;

    public MainView(Activity activity) {
        // All calls come on the UI thread (JConnectN posts them there).
    }

    public void setLoadingView(ProgressBar progress_pb, TextView progress_tv, TextView tips_tv, Button repair_btn) {
        mProgressPb = progress_pb;
        mProgressTv = progress_tv;
        mTipsTv = tips_tv;
        // repair_btn keeps the activity's own repair action; the retry is on the tips text.
    }

    public void setDebugView(TextView tv_memory, Button console_btn, String version, String deviceId) {
        mDebugTv = tv_memory;
        // Once debugging is on (even by the log service), the log manager shows this activity's debug views.
        LogcatFileManager.getInstance(console_btn.getContext());
        mDebugHeader = "v" + version + "  " + deviceId;
        tv_memory.setText(mDebugHeader);
        console_btn.setOnClickListener(v -> {
            mConsoleShown = !mConsoleShown;
            mDebugTv.setVisibility(View.VISIBLE);
            mDebugTv.setText(mConsoleShown ? mDebugHeader + "\n" + ConsoleLogUtil.getRecent() : mDebugHeader);
        });
    }

    /** Shows the value given (it may go backwards) as bar and "n%". */
    public void setProgress(int progress) {
        if (mProgressPb == null) return;
        mProgressPb.setProgress(progress);
        mProgressTv.setText(progress + "%");
    }

    /** A new load: progress 0, no failure text. */
    public void startLoading() {
        setProgress(0);
        if (mTipsTv == null) return;
        mTipsTv.setText("");
        mTipsTv.setOnClickListener(null);
        mTipsTv.setClickable(false);
    }

    /** Shows the failure with its code; a tap on the text runs retry (once). */
    public void showFail(String code, Runnable retry) {
        if (mTipsTv == null) return;
        mTipsTv.setText("Loading failed (" + code + "). Tap here to retry.");
        mTipsTv.setVisibility(View.VISIBLE);
        mTipsTv.setOnClickListener(v -> {
            startLoading();
            retry.run();
        });
    }
}
