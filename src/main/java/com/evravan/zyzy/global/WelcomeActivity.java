/*
 * Works as the launch screen that routes each incoming intent. An intent with a non-empty
 * "toPageType" extra counts as a push. If the current activity tracked by AppManager is exactly
 * ModoReactLoginActivity, the push either opens the store rating prompt or has its page type and
 * url stored through SPUtil, and this screen closes. In every other case toMain starts
 * MainActivity and finishes. On the push path it forwards all extras; otherwise it first reports a
 * matching deep link and decides whether a splash video should play. onNewIntent runs the same
 * routing again for the new intent.
 */
package com.evravan.zyzy.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.driver.driverlibrary.util.DeviceUtil;
import com.driver.driverlibrary.util.SPUtil;
import com.facebook.bolts.AppLinks;
import com.gn.sdk.activity.AppManager;
import com.gn.sdk.activity.ModoReactLoginActivity;
import com.gn.sdk.activity.ScoreActivity;
import com.evravan.zyzy.global.utils.BiReport;
import com.safedk.android.utils.Logger;

public class WelcomeActivity extends Activity {
    /**
     * Key in the app link data bundle that holds the target URL.
     */
    static final String KEY_NAME_TARGET = "target_url";
    private Context mContext = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        logic();

        
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // logic() reads getIntent(), so the new intent replaces the one this activity was created with.
        setIntent(intent);
        logic();
    }

    private void logic() {
        if (isFromPush()) {
            // The exact class comparison means a subclass of ModoReactLoginActivity does not match
            // and falls through to toMain.
            if (AppManager.currentActivity() != null && AppManager.currentActivity().getClass() == ModoReactLoginActivity.class) {
                if (getIntent() != null) {
                    String toPageType = getIntent().getStringExtra("toPageType");
                    String url = getIntent().getStringExtra("url");
                    // 跳转商店评分
                    if (TextUtils.equals(toPageType, "store")) {
                        ScoreActivity.rateNow(this);
                    } else {
                        // toPageType is non-empty here because isFromPush checked it; url may
                        // still be null and is stored as it comes.
                        SPUtil.getInstance(this).putString("toPageType", toPageType);
                        SPUtil.getInstance(this).putString("url", url);
                    }
                }
                // Closes without starting MainActivity, so the activity already showing stays on
                // top.
                finish();
                return;
            } else {
                toMain(true, false);
            }
        } else {
            // 启动背景视频
            initVideoBackground();
        }
    }

    /**
     * Reports only when the intent has a data URI with scheme "share" and host "ragemagegame" and
     * the app link data also holds a target URL. The value reported is that target URL, not the
     * data URI.
     */
    private void initDeepLink() {
        Uri targetUrl = getTargetUrlFromInboundIntent(this, getIntent());
        if (this.getIntent().getData()!=null && targetUrl != null) {
            String scheme = this.getIntent().getData().getScheme();
            String path = this.getIntent().getData().getHost();
            if (scheme != null && scheme.equals("share") && path != null && path.equals("ragemagegame")) {
                BiReport.getInstance().deepLinkReport(mContext, targetUrl.toString());
                return;
            }
        }
    }

    /**
     * Returns null when the intent carries no app link data or the bundle has no target_url entry;
     * otherwise the string is parsed as a Uri without further checks.
     */
    public static Uri getTargetUrlFromInboundIntent(Context context, Intent intent) {
        Bundle applinkData = AppLinks.getAppLinkData(intent);
        if (applinkData != null) {
            String targetUrlString = applinkData.getString(KEY_NAME_TARGET);
            if (targetUrlString != null) {
                return Uri.parse(targetUrlString);
            }
        }

        return null;
    }

    private void initVideoBackground() {
        // The video is requested only on Lollipop or later and when DeviceUtil.getAvailMemory
        // reports more than 1024. For example, 2048 on API 23 calls toMain(false, true), while
        // 1024 exactly takes the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&
                DeviceUtil.getAvailMemory(this)>1024) {
            try {
                toMain(false, true);
            } catch (Exception e) {
                // If the first attempt throws, it retries without the splash video.
                toMain(false, false);
            }
        } else {
            toMain(false, false);
        }
    }


    /**
     * With formPush, every extra of the incoming intent is copied to MainActivity; without it,
     * only the deep-link report runs and no extras are forwarded.
     */
    private void toMain(boolean formPush, boolean showSplashVideo) {
        Intent intent = new Intent(this, MainActivity.class);
        if (formPush) {
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        } else {
            initDeepLink();
        }
        // The flag is always set, so MainActivity receives an explicit false rather than a missing
        // extra.
        intent.putExtra("showSplashVideo", showSplashVideo);
        safedkStartActivity(this, intent);
        finish();
        // Zero animations make the hand-off from this screen to MainActivity appear without a
        // transition.
        overridePendingTransition(0, 0);
    }

    private boolean isFromPush() {
        if (getIntent() != null) {
            String topageType = getIntent().getStringExtra("toPageType");
            return !TextUtils.isEmpty(topageType);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logs the call, then starts the activity; a null intent is ignored.
     */
    public static void safedkStartActivity(WelcomeActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/evravan/zyzy/global/WelcomeActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
