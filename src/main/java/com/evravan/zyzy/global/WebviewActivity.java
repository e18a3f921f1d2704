/*
 * Shows one web page in a full-screen activity. A caller passes the address to open(), which puts
 * it into the launching intent under the URL key. onCreate inflates the layout, and init() reads
 * the address back and loads it into the WebView with JavaScript on and the page scaled to fit. An
 * empty or missing address only shows a toast and leaves the view blank.
 */
package com.evravan.zyzy.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.driver.driverlibrary.util.ToastUtil;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Method;

public class WebviewActivity extends Activity {

    private String mUrl;

    public static final String URL = "url";
    private WebView my_webview;
    public static void open(Context context, String url) {
        Intent i = new Intent();
        i.setClass(context, WebviewActivity.class);
        i.putExtra(URL,url);
        safedkStartActivity(context, i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modogame_webview);
        init();
    }

    private void init() {
        mUrl=getIntent().getStringExtra(URL);
        my_webview= findViewById(R.id.my_webview);
        // TextUtils.isEmpty treats a missing extra (null) and "" the same, so neither reaches
        // loadUrl.
        if(TextUtils.isEmpty(mUrl)){
            ToastUtil.showMsg(this,"地址不能为空");
            return;
        }
        my_webview.setWebChromeClient(new WebChromeClient());
        my_webview.setWebViewClient(new WebViewClient());
        my_webview.getSettings().setJavaScriptEnabled(true);

        try {
            // The setting is looked up by name through reflection; if the lookup or call throws,
            // the exception is only printed and the page still loads.
            Method m = my_webview.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (m != null) {
                m.invoke(my_webview.getSettings(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置自适应屏幕
        my_webview.getSettings().setUseWideViewPort(true);
        // Together with the wide viewport, this makes the page open zoomed out to the screen width
        // instead of at its layout width.
        my_webview.getSettings().setLoadWithOverviewMode(true);
        my_webview.loadUrl(mUrl);
    }

    /**
     * Logs the call and then starts the activity; a null intent is silently ignored.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
