/*
 * Builds a non-cancelable maintenance notice entirely in code. onCreate lays out a padded white
 * vertical box with a bold black title above dark grey content and fills both with the defaults.
 * setConent then swaps in the server's texts. The views exist only after onCreate has run, which
 * happens on the first show().
 */
package com.evravan.zyzy.global.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Server-maintenance notice: title and content, with defaults for empty texts. Not cancelable; the
 * caller closes it when the config answers again.
 */
public class SdkMaintenanceDialog extends Dialog {
    private static final String DEFAULT_TITLE = "Server maintenance";
    private static final String DEFAULT_CONTENT = "The server is under maintenance. Please try again later.";

    private TextView mTitle;
    private TextView mContent;

    public SdkMaintenanceDialog(Activity activity) {
        super(activity);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 20dp to pixels, for example 60 px at density 3.0. The content's top gap uses
        // half of it.
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        mTitle = new TextView(getContext());
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(18);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mContent = new TextView(getContext());
        mContent.setTextColor(Color.DKGRAY);
        mContent.setPadding(0, pad / 2, 0, 0);
        root.addView(mTitle);
        root.addView(mContent);
        setContentView(root);
        // Puts the default texts in place, so the dialog never shows empty views before the caller
        // supplies its own.
        setConent("", "");
    }

    /** Call after show(); an empty text shows the default. */
    public void setConent(String title, String content) {
        // Before the first show() the views are still null, so the call is dropped. The texts are
        // not kept for later.
        if (mTitle == null) {
            return;
        }
        mTitle.setText(TextUtils.isEmpty(title) ? DEFAULT_TITLE : title);
        mContent.setText(TextUtils.isEmpty(content) ? DEFAULT_CONTENT : content);
    }
}
