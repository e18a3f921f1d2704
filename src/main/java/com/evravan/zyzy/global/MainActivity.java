/*
 * Hosts a game that runs on the Egret native engine inside an Android activity, and bridges it to
 * a layer for login, payment, sharing, ads and analytics. Startup runs as a chain. onCreate starts
 * AppLovin, and its completion (or any exception) calls permissionCheckExt, which leads to init().
 * init() fetches the app config, shows a React Native login, fetches game info and logs in by app
 * id before control passes to native. After that the game calls back through the JConnectN
 * callbacks set in setJCNCallback, and each request is answered on the ConnectionBean it arrived
 * with. Main-thread work goes through mHandler and EventBus messages, and several fields hold the
 * ConnectionBean of a request that is still waiting for its result.
 */
package com.evravan.zyzy.global;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnDeviceIdsRead;
import com.alibaba.fastjson.JSON;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.driver.driverlibrary.ExecutorMgr;
import com.driver.driverlibrary.JConnectN;
import com.driver.driverlibrary.UnZipUtil;
import com.driver.driverlibrary.bean.BombomBean;
import com.driver.driverlibrary.bean.CdnBean;
import com.driver.driverlibrary.bean.ConnectionBean;
import com.driver.driverlibrary.bean.EvaluateScoreBean;
import com.driver.driverlibrary.bean.FirebaseBean;
import com.driver.driverlibrary.bean.InitBean;
import com.driver.driverlibrary.bean.InitQueryAppBean;
import com.driver.driverlibrary.bean.LoadVideoBean;
import com.driver.driverlibrary.bean.MaxAdBean;
import com.driver.driverlibrary.bean.ModoEnterFanPageBean;
import com.driver.driverlibrary.bean.ModoEquipmentInfoBean;
import com.driver.driverlibrary.bean.ModoPlayGameVideoBean;
import com.driver.driverlibrary.bean.NativeConfigBean;
import com.driver.driverlibrary.bean.PlayVideoBean;
import com.driver.driverlibrary.bean.PushRedDotBean;
import com.driver.driverlibrary.bean.Sdk2AdjustDataBean;
import com.driver.driverlibrary.bean.Userinfo;
import com.driver.driverlibrary.preload.PreloadUtil;
import com.driver.driverlibrary.util.CommonUtil;
import com.driver.driverlibrary.util.ConsoleLogUtil;
import com.driver.driverlibrary.util.DeviceUtil;
import com.driver.driverlibrary.util.FileUtil;
import com.driver.driverlibrary.util.FirstStartUtil;
import com.driver.driverlibrary.util.LogUtil;
import com.driver.driverlibrary.util.ToastUtil;
import com.driver.driverlibrary.view.MainView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gn.sdk.AndroidBug5497Workaround;
import com.gn.sdk.activity.ModoAuthActivity;
import com.gn.sdk.activity.ModoComponentsActivity;
import com.gn.sdk.activity.ModoMainActivity;
import com.gn.sdk.activity.ModoReactBindEmailActivity;
import com.gn.sdk.activity.ModoReactCacheProtocolActivity;
import com.gn.sdk.activity.ModoReactErrorToastActivity;
import com.gn.sdk.activity.ModoReactPersonInfoActivity;
import com.gn.sdk.activity.ModoReactPolicyActivity;
import com.gn.sdk.activity.ModoReactPopupActivity;
import com.gn.sdk.activity.ModoReactPushAuthActivity;
import com.gn.sdk.activity.ModoReactUpdateActivity;
import com.gn.sdk.activity.PolicyActivity;
import com.gn.sdk.activity.ScoreActivity;
import com.gn.sdk.bean.ConversationBean;
import com.gn.sdk.bean.EvaluateBean;
import com.gn.sdk.bean.ExtraBean;
import com.gn.sdk.bean.GameUserBean;
import com.gn.sdk.bean.GameUserRoleBean;
import com.gn.sdk.bean.MaintennaceBaan;
import com.gn.sdk.bean.ModoBaseJson;
import com.gn.sdk.bean.ModoUserinfo;
import com.gn.sdk.bean.UpdateTaskBean;
import com.gn.sdk.birepost.BiReport;
import com.gn.sdk.birepost.ReportHelper;
import com.gn.sdk.callback.OpenCenterCallback;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.http.ModoLoginHttp;
import com.gn.sdk.postLog.OtherMessageBean;
import com.gn.sdk.postLog.PostLogUtil;
import com.gn.sdk.presenter.FbBindPresenter;
import com.gn.sdk.push.FCMBadgeUtil;
import com.gn.sdk.push.FCMNoticeUtil;
import com.gn.sdk.push.FCMPushManager;
import com.gn.sdk.ump.AdmobUmp;
import com.gn.sdk.util.LanguageUtil;
import com.gn.sdk.util.LoadingUtil;
import com.gn.sdk.util.Md5Util;
import com.gn.sdk.util.PhoneUtils;
import com.gn.sdk.util.SPUtil;
import com.gn.sdk.util.SaveLoginUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.evravan.zyzy.global.logcat.FloatingLogcatView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.evravan.zyzy.global.adjust.AdjustUtil;
import com.evravan.zyzy.global.flow.DialogReact;
import com.evravan.zyzy.global.flow.FlowMgr;
import com.evravan.zyzy.global.flow.ReactCacheProtocol;
import com.evravan.zyzy.global.http.BaseHttp;
import com.evravan.zyzy.global.http.InitHttp;
import com.evravan.zyzy.global.logcat.LogWebsocketService;
import com.evravan.zyzy.global.logcat.LogcatFileManager;
import com.evravan.zyzy.global.playvideo.MaxAdUtil;
import com.evravan.zyzy.global.thermal.ADPFManager;
import com.evravan.zyzy.global.utils.BitMapUtil;
import com.evravan.zyzy.global.utils.CheckAPK;
import com.evravan.zyzy.global.utils.GooglePayUtil;
import com.evravan.zyzy.global.utils.NetworkUtil;
import com.evravan.zyzy.global.utils.SavePhotoUtil;
import com.evravan.zyzy.global.utils.SdkMaintenanceDialog;
import com.evravan.zyzy.global.utils.StringToBitMap;
import com.evravan.zyzy.global.utils.ViewUtil;
import com.unity3d.ads.metadata.MetaData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;
import zlc.season.rxdownload2.function.Utils;

/**
 * Extends CheckPermissionsActivity and uses its helpers (checkPermission, requestPermissions,
 * setPremissionsCallback, isGotoSetting). It also implements the two React Native host interfaces,
 * so React screens can route back presses and permission requests through this activity.
 */
public class MainActivity extends CheckPermissionsActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private final String TAG = "ZYZYMainActivity";
    private MainView mMainView;
    JConnectN mJConnectN;
    private GooglePayUtil mGooglePayUtil;
    /**
     * Message codes handled by mHandler. Together with MODO_LOGIN (7) and REPORT_DELAY_TIME
     * (40961) they must stay distinct, because a single switch dispatches all of them.
     */
    private final int SHOW = 8;
    private final int DISMISS = 9;
    private final int FINISH_APP = 4;
    private final int ONRESUME = 134;
    /**
     * Built on the main thread while the activity is constructed, so it runs on the main looper.
     * ONRESUME finishes a return from settings and answers any pending notification prompt.
     * REPORT_DELAY_TIME marks the load as failed. MODO_LOGIN replays a delayed login. SHOW and
     * DISMISS toggle the loading overlay during an image share.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_APP:
                    // Closes the double-press window that onKeyDown opens. A second back press
                    // more than 2000 ms after the first only shows the exit tip again.
                    isExit = false;
                    break;
                case ONRESUME:
                    // isGotoSetting belongs to the parent class. After returning from the settings
                    // screen, its dialog is dismissed and init() runs again so the new permission
                    // state takes effect.
                    if (isGotoSetting) {
                        isGotoSetting = false;
                        dissmissSettingDialog();
                        init();
                    }
                    // A prompt opened by modoShowNotifyAuth is answered here with the real
                    // permission state once the activity is back in front. Nulling the bean means
                    // only one answer goes out, whether this path or the prompt's own callback
                    // runs first.
                    if (mJConnectN != null && mNoticeConnnectionBean != null) {
                        mJConnectN.modoShowNotifyAuthCallback(mNoticeConnnectionBean,
                                FCMNoticeUtil.isPermissionOpen(mContext) ? "1" : "0");
                        mNoticeConnnectionBean = null;
                    }
                    break;
                case REPORT_DELAY_TIME:
                    //加载超时，上报加载失败
                    isLoadingFail = true;
                    if (mBiReport != null) {
                        mBiReport.AppThirdLoadingReport(MainActivity.this, "2");
                    }
                    break;
                case MODO_LOGIN:
                    modoLogin((ConnectionBean) msg.obj);
                    break;
                case SHOW:
                    LoadingUtil.showLoading(MainActivity.this);
                    break;
                case DISMISS:
                    LoadingUtil.dismiss(MainActivity.this);
                    break;
            }
            return false;
        }
    });
    private ShareDialog shareDialog;
    private BiReport biReport;
    private boolean isExit;
    private Vibrator vibrator;
    private String mGameId;
    InitBean mInitBean;
    /**
     * Time in ms after the first runProgress call before the load counts as failed, unless
     * closeLoading cancels the timer first.
     */
    private final long REPORT_DELAY = 60000;
    /**
     * Number of maintenance retries made by showMaintenanceDialog. Once it reaches 10, no further
     * retry is scheduled.
     */
    int dialogShowTime = 0;
    private final int REPORT_DELAY_TIME = 40961;
    /**
     * Login requests after the first one, and logins replayed from onNewIntent, go through
     * mHandler after this delay in ms instead of running inline.
     */
    private final long DELAY_LOGIN_TIME = 200;
    Context mContext;
    private RelativeLayout loading_pb;
    /**
     * Holds the game's login request until mLogin clears it. onNewIntent and EventBus code 7
     * replay it while it is still set.
     */
    private ConnectionBean mLoginConnnectionBean;
    private ConnectionBean mShareConnnectionBean;
    String mUrl;
    /**
     * EgretNativeAndroid是核心类。
     */
    private EgretNativeAndroid nativeAndroid;
    private String[] mNeedPermissions;
    private final int MODO_LOGIN = 7;
    int locale = 1;
    /**
     * Starts true and drops to false only when a storage permission request fails. It is passed to
     * FileUtil.getDir to pick download directories and is included in error reports.
     */
    boolean isHaveWriteExtPermisson = true;
    /**
     * Stops modoLogin from running twice for one request. Callers clear it before asking for a new
     * login.
     */
    private boolean mIsLogin = false;
    private final String LOCAL_USER = "local_user";
    private final String QUERY_MESSAGE_SWITCH = "query_message_switch";
    /**
     * True until the first React login succeeds. While it is true, a game login request runs
     * modoLogin at once instead of after DELAY_LOGIN_TIME.
     */
    private boolean isFirstLogin = true;
    /**
     * Set once the permission flow has reached the point where init() may run. requestSdk only
     * fetches data again when this is true.
     */
    private boolean isCheckPermission = false;
    /**
     * Lets only one React login success start queryGameInfo. Either result of that request resets
     * it, so success callbacks that arrive in between are ignored.
     */
    private boolean reQueryGameInfo = true;
    private ModoUserinfo mModoUserinfo;
    Userinfo mUserinfo;
    boolean isAndroidBtnBack = false;
    /**
     * True when no load-failure timer is pending. startReportDelay clears it and shopReportDelay
     * sets it again.
     */
    private boolean isStartReported = true;
    /**
     * The payment request in progress. The GooglePayUtil error callback answers it and then clears
     * it.
     */
    private ConnectionBean mPayConnectionBean;
    private ConnectionBean mPlayGameVideoConnectionBean;
    private MaxAdUtil mMaxAdUtil;
    private RelativeLayout rl_content;
    private Drawable mShowGuideDrawble;
    /**
     * Set in onCreate and cleared by the first loginSuc, so notification routing after login
     * happens once per activity instance.
     */
    private boolean mIsOnCreate = false;
    private static final String LOADPAGE_IMAGE_NAME = "loading.jpg";
    /**
     * LOADPAGE_LOCAL_SP_KEY holds the file path of the downloaded loading image, and
     * LOADPAGE_LASTURL_SP_KEY holds the full URL it came from. downLoadUtils writes both together
     * on success and clears both together on failure.
     */
    private static final String LOADPAGE_LOCAL_SP_KEY = "load_page_sp";
    private static final String LOADPAGE_LASTURL_SP_KEY = "loadpage_change_sp";
    private static final String USER_APPIDLIST_SPKEY = "app_id_list";
    public static final String OPENINGVIDEO_NAME = "opening_video.mp4";
    /**
     * Opening-video state passed to PlayGameVideoActivity: whether the video is bundled in assets,
     * a network flag that starts true, and whether a downloaded copy exists in the download
     * directory.
     */
    private boolean isResExists = true;
    private boolean isNetworkExists = true;
    private boolean isSdExists = true;
    /**
     * Relative video path from the most recent modoLoadGameVideo or modoPlayGameVideo request.
     */
    private String beanPath = "";
    private String saveLoadpagePath;
    /**
     * Protocol, host and optional port of the game URL. initEgret sets it, and modoLoadGameVideo
     * puts it in front of the video path to build the download URL.
     */
    public static String mGameDomain;
    /**
     * Subscription of the most recent download. Each download also keeps its own copy and disposes
     * that one when it completes.
     */
    private Disposable disposable;
    private CallbackManager callbackManager;
    /**
     * Size at which mEgretErrorList is emptied. After that, messages that were already reported
     * can be posted again.
     */
    private static final int MAX_ERROR_CACHE_COUNT = 50;
    /**
     * True while a rewarded ad load is running, so a second loadVideo request is dropped instead
     * of starting another load.
     */
    private boolean mIsLoadVideo;
    private AdjustUtil mAdjustUtil;
    private Button repairBtn;
    com.evravan.zyzy.global.utils.BiReport mBiReport;
    private ScrollView scrollView;
    private ImageView vie18;

    String googleId;

    public static final String FB_SDK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    /**
     * Pending notification-permission request. Either the prompt's callback or the ONRESUME
     * handler answers it and clears it.
     */
    private ConnectionBean mNoticeConnnectionBean;
    private TextView thermalTv;
    private ADPFManager adpfManager;

    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied before super.onCreate so that resources loaded during creation
        // follow it. The returned code is kept in userLang and sent with the config request.
        userLang = LanguageUtil.setAppLang(this);
        super.onCreate(savedInstanceState);
        // Full screen with the screen kept on for the whole game session.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // From API 33 the request also covers notifications and the media read permissions.
        // Earlier versions ask for the two storage permissions only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mNeedPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            mNeedPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        hideNavigationBar();
        // Registered before any message can be posted to this subscriber, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        isFirstLogin = true;
        mContext = this;
        loadingIv = findViewById(R.id.loading_iv);
        // Shows the loading image saved by an earlier download if the file still exists. Otherwise
        // the bundled image is shown and the stored path is cleared, which makes queryGameInfo
        // download the image again.
        String localPath = SPUtil.getInstance(mContext).getString(LOADPAGE_LOCAL_SP_KEY);
        File file = new File(localPath);
        if (file.exists()) {
            showLoadingImg(file.getAbsolutePath());
        } else {
            loadingIv.setImageResource(R.mipmap.loading_bg);
            SPUtil.getInstance(mContext).putString(LOADPAGE_LOCAL_SP_KEY, "");
        }

        // setCompoundDrawables draws nothing unless the drawable has bounds, so the guide icon
        // gets a 35 dp square here.
        mShowGuideDrawble = getResources().getDrawable(R.drawable.floatview);
        int padding = PhoneUtils.dip2px(this, 35);
        mShowGuideDrawble.setBounds(0, 0, padding, padding); //此为必须写的
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        mAdjustUtil = new AdjustUtil();

        registerFb();

        findView();
        // Starts the permission and data chain: AppLovin initialisation ends in
        // permissionCheckExt, which leads to init().
        initMAXSdk(this);
        // Registers a switch-account callback whose handlers all do nothing here.
        ModoUtil.setSwitchCallback(new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void success(ModoUserinfo modoUserinfo) {

            }

            @Override
            public void fail() {

            }

            @Override
            public void initFail() {

            }

            @Override
            public void loginInitFail() {

            }

            @Override
            public void showUmp() {

            }
        });
        // On notched screens the bars are hidden and their colours set to translucent.
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR)
                    .statusBarColor(R.color.translucent_background)
                    .navigationBarEnable(true)
                    .navigationBarColor(R.color.translucent_background)
                    .navigationBarWithKitkatEnable(true)
                    .navigationBarWithEMUI3Enable(true).init();
        }

        // Paired with initEgret, which on the same API level puts the engine view into scrollView
        // instead of rl_content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AndroidBug5497Workaround.assistActivity(this);
        }

        initRemoteConfig();
        AdmobUmp.getInstance(this).init(this);

        recordCrashId();

        mIsOnCreate = true;

        FlowMgr.getInstance().initReactEmpty(this);
        showSplashVideo();
    }

    /**
     * Runs only when the launching intent asks for it. The loading view is hidden on a white
     * background for 100 ms and then restored with its translucent look, while FlowMgr plays the
     * video.
     */
    private void showSplashVideo() {
        if (getIntent().getBooleanExtra("showSplashVideo", false)) {
            View loadingView = findViewById(R.id.loading_view);
            loadingView.setVisibility(View.INVISIBLE);
            rl_content.setBackgroundColor(getResources().getColor(R.color.modo_white));
            loadingView.postDelayed(() -> {
                loadingView.setVisibility(View.VISIBLE);
                rl_content.setBackgroundColor(getResources().getColor(R.color.translucent_background));
            }, 100);
            FlowMgr.getInstance().showSplashVideo(this, null);
        }
    }

    private void recordCrashId() {
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // Crash reports are tagged with the persisted device id prefixed by "iden". Error is
            // caught as well as Exception, so a failing Crashlytics setup cannot stop onCreate.
            crashlytics.setUserId("iden" + getOrCreateDeviceId());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void initRemoteConfig() {
        try {
            // Defaults from the XML resource apply until the fetch completes. When the fetched
            // flag prediction_iap_and is true, one analytics event is logged for this creation.
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) {
                    boolean updated = remoteConfig.getBoolean("prediction_iap_and");
                    if (updated) {
                        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
                        instance.logEvent("prediction_payer_and", new Bundle());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ShareDialog reports its result through callbackManager, which onActivityResult feeds. Each
     * outcome is answered on the pending mShareConnnectionBean.
     */
    private void registerFb() {
        try {
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    if (mShareConnnectionBean != null && mJConnectN != null) {
                        mJConnectN.shareCallback(mShareConnnectionBean, "success", "", "");
                    }
                }

                @Override
                public void onCancel() {
                    if (mShareConnnectionBean != null && mJConnectN != null) {
                        mJConnectN.shareCallback(mShareConnnectionBean, "cancel", "", "");
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    if (mShareConnnectionBean != null && mJConnectN != null) {
                        // Error codes: 1003 when the Facebook app is not installed, 1000 when it
                        // is installed and the message contains the template text, and otherwise
                        // 1100 with the raw message or "unkonwn".
                        String errorCode = "1100";
                        String errorMsg = "unkonwn";
                        String errorMsgTemplate = "Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14.";
                        if (PhoneUtils.checkApkExist(MainActivity.this, "com.facebook.katana")) {
                            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                errorMsg = error.getMessage();
                                if (errorMsg.contains(errorMsgTemplate)) {
                                    errorCode = "1000";
                                }
                            }
                        } else {
                            errorCode = "1003";
                            errorMsg = "Facebook is not installed on the current device";
                        }
                        mJConnectN.shareCallback(mShareConnnectionBean, "fail", errorCode, errorMsg);

                        //记录错误日志
                        ModoLoginHttp.getInstance().recordFbBind(MainActivity.this, "", "", error.getMessage(), 2, FbBindPresenter.fbcallback);
                    }
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives Message objects posted on EventBus and runs on the main thread. The what codes are
     * shared with other posters, so a new code must not collide with the ones handled below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenMainThread(Message msg) {
        switch (msg.what) {
            // Closes the activity and then ends the process outright.
            case 4:
                finish();
                System.exit(0);
                break;
            case 40:
                requestRedPoint();
                break;
            case 38:
                if (mGooglePayUtil != null) {
                    mGooglePayUtil.queryAllPurchases();
                }
                break;
            case 37:
                if (mGooglePayUtil != null) {
                    mGooglePayUtil.consumeAllAsync(this, true);
                }
                break;
            case 19:
                showHideBall();
                break;

            // The rating prompt is posted 500 ms later through rl_content, and only when that view
            // exists.
            case 18:
                if (rl_content != null) {
                    rl_content.postDelayed(() -> {
                        showUpdate((ConnectionBean) msg.obj);
                    }, 500);
                }
                break;

            // Refreshes the floating view state, finishes this activity and starts a new
            // MainActivity.
            case 6:
                showHideBall();
                finish();
                restartApp(this);
                break;
            // Replays the stored login request. mIsLogin is cleared first, otherwise modoLogin
            // would return at once.
            case 7:
                mIsLogin = false;
                modoLogin(mLoginConnnectionBean);
                break;
            case 35:
                //推送注册结果
                successPush(msg);
                break;
            case 48:
                updateReadPoint((UpdateTaskBean) msg.obj);
                break;
            case 33:
                ModoReactPersonInfoActivity.open(this, (String) msg.obj, null);
                break;
            case 96:
                int isOpen = (int) msg.obj;
                //如果国家地区开启授权，再去展示
                if (isOpen == 1) {
                    AdmobUmp.getInstance(this).showUmp(this, 0);
                }
                break;
            case 4096:
                //react native错误信息
                int type = msg.arg1;
                String retry;
                // An arg1 of 1 passes retry "1" to the error screen; any other value passes "0".
                if (type == 1) {
                    retry = "1";
                } else {
                    retry = "0";
                }

                ModoReactErrorToastActivity.open(this, (String) msg.obj, retry, new ModoReactErrorToastActivity.ReactErrorToastCallback() {
                    @Override
                    public void reloadApp() {
                        DialogReact.dismiss();
                        finish();
                        restartApp(MainActivity.this);
                    }

                    @Override
                    public void repair() {
                        // The cache is cleared on a pool thread, and the reload then goes back to
                        // the UI thread because it starts an activity.
                        ExecutorMgr.getInstance().runWithPool(() -> {
                            mJConnectN.doClearGameCache();
                            MainActivity.this.runOnUiThread(() -> clearCacheReload());
                        });
                    }
                });
                break;
        }
    }

    /**
     * Answers a red-point query (code 40) by posting code 41 with the current count from
     * FloatingLogcatView.
     */
    private void requestRedPoint() {
        Message message = Message.obtain();
        message.what = 41;
        message.obj = FloatingLogcatView.get().getMsgCount();
        EventBus.getDefault().post(message);
    }


    /**
     * setMsgCount may adjust the count, and the value it returns is the one put on the launcher
     * badge.
     */
    private void updateReadPoint(UpdateTaskBean updateTaskBean) {
        int count = updateTaskBean.redPoint;
        count = FloatingLogcatView.get().setMsgCount(count);
        FCMBadgeUtil.applyBadgeCount(this, count);
    }

    /**
     * 成功推送
     */
    private void successPush(Message message) {
        // Works only after doJsReady has stored the app-info map in FCMPushManager. The push token
        // is written into the map's equipmentInfo entry, and the whole map is sent again as
        // updateAppInfo.
        if (mJConnectN != null) {
            Map<String, Object> jsData = FCMPushManager.getIntance().getExtraData();
            if (jsData != null && jsData.containsKey("equipmentInfo")) {
                ModoEquipmentInfoBean mModoEquipmentInfoBean = (ModoEquipmentInfoBean) jsData.get("equipmentInfo");
                if (null != mModoEquipmentInfoBean) {
                    Log.i("kuangbaofs", "push_id == " + message.obj);
                    mModoEquipmentInfoBean.setPushDeviceId((String) message.obj);
                    mJConnectN.sdkOnEvent("updateAppInfo", jsData);
                }
            }
        }
    }

    /**
     * Builds the customer-service payload from the saved user, the cached game id and device
     * details. It is serialised with Gson and URL-encoded as UTF-8; if encoding fails, the raw
     * JSON is passed on.
     */
    private void showCustmer() {
        String modoUserinfoStr = SPUtil.getInstance(this).getString(LOCAL_USER);
        ModoUserinfo modoUserinfo = null;
        if (!TextUtils.isEmpty(modoUserinfoStr)) {
            modoUserinfo = JSON.parseObject((modoUserinfoStr), ModoUserinfo.class);
        }
        String gameId = SPUtil.getInstance(this).getString("CUS_GAME_ID");
        ConversationBean conversationBean = new ConversationBean();
        GameUserBean gameUserBean = new GameUserBean();
        gameUserBean.setGameId(gameId);
        gameUserBean.setLanguage(ModoUtil.getSdkLanguage());
        if (modoUserinfo != null) {
            gameUserBean.setSdkOpenId(modoUserinfo.getOpenId());
        }
        conversationBean.setGameUser(gameUserBean);
        GameUserRoleBean gameUserRoleBean = new GameUserRoleBean();
        gameUserRoleBean.setGameId(gameId);
        conversationBean.setGameUserRole(gameUserRoleBean);

        ExtraBean extraBean = new ExtraBean();
        // Package id and version are fixed strings here, not values read from the package manager.
        extraBean.setPackageId("com.rwalker.official");
        extraBean.setPackageVersion("v1.0.2");
        extraBean.setDeviceId(ModoMainActivity.getDeviceId(this));
        extraBean.setDeviceName(DeviceUtil.getPhoneBrandModel());
        extraBean.setMemoryState(DeviceUtil.getDeviceRam(this));
        extraBean.setNetworkType(DeviceUtil.getDeviceNetworkType(this));
        extraBean.setPhoneSystemLang(CommonUtil.getSysLanguage(this));
        extraBean.setPhoneSystemVersion(DeviceUtil.getBuildVersion());

        conversationBean.setExtra(extraBean);
        conversationBean.setIsH5(0);
        String json = new Gson().toJson(conversationBean);
        try {
            json = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ModoUtil.showConversation(this, json);
    }

    /**
     * Ignores the bean and only opens the rating screen.
     */
    private void showUpdate(ConnectionBean bean) {
        ScoreActivity.rateNow(this);
    }

    /**
     * Binds the views and builds the JConnectN bridge. setJCNCallback runs right after the bridge
     * is created, and the loading layout is handed to the bridge.
     */
    private void findView() {
        CommonUtil.hasNotchScreen(this);
        scrollView = findViewById(R.id.scrollView);
        rl_content = findViewById(R.id.content);
        RelativeLayout loading_layout = findViewById(R.id.loading_view);
        ProgressBar loading_pb = findViewById(R.id.progress_pb);
        TextView progress_tv = findViewById(R.id.progress_tv);
        TextView tips_tv = findViewById(R.id.tips_tv);
        this.loading_pb = findViewById(R.id.loading_pb);
        TextView debugTv = findViewById(R.id.tv_memory);
        Button clearRecord = findViewById(R.id.console_btn);
        repairBtn = findViewById(R.id.repair_btn);
        Button btnClearCacheRight = findViewById(R.id.btn_clear_cache_right);
        vie18 = findViewById(R.id.vie_img18);
        // Locale changes the layout. Vietnamese shows the vie18 image, and Arabic swaps the repair
        // button for the right-side clear-cache button.
        if (Locale.getDefault().getLanguage().startsWith("vi")) {
            vie18.setVisibility(View.VISIBLE);
        } else {
            vie18.setVisibility(View.INVISIBLE);
        }
        if (Locale.getDefault().getLanguage().startsWith("ar")) {
            repairBtn.setVisibility(View.INVISIBLE);
        } else {
            repairBtn.setVisibility(View.VISIBLE);
        }
        if (Locale.getDefault().getLanguage().startsWith("ar")) {
            btnClearCacheRight.setVisibility(View.VISIBLE);
        } else {
            btnClearCacheRight.setVisibility(View.INVISIBLE);
        }
        mMainView = new MainView(this);
        mMainView.setLoadingView(loading_pb, progress_tv, tips_tv, repairBtn);
        mMainView.setDebugView(debugTv, clearRecord, "1.0.2", getOrCreateDeviceId());

        thermalTv = findViewById(R.id.tv_thermal);
        mJConnectN = new JConnectN(this, mMainView);
        setJCNCallback();
        mJConnectN.setLoadingView(loading_layout);
        // Repair asks for confirmation first. On reload, the cache is cleared off the UI thread,
        // popup result 1 is reported with no request bean, and the activity restarts with
        // clearcache set.
        repairBtn.setOnClickListener(v -> {
            setRepairBtnRequest("点击修复按钮");
            ModoReactPopupActivity.open(MainActivity.this, "cache", new ModoReactPopupActivity.PopupCallBack() {
                @Override
                public void reload() {
                    ExecutorMgr.getInstance().runWithPool(() -> {
                        mJConnectN.doClearGameCache();
                        MainActivity.this.runOnUiThread(() -> {
                            mJConnectN.popupCallback(null, 1);
                            clearCacheReload();
                        });
                    });
                }

                @Override
                public void close() {
                    mJConnectN.popupCallback(null, 0);
                }
            });
        });

        // adpfManager exists only on API 29+, so onPause and onResume apply the same version check
        // before using it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            adpfManager = new ADPFManager();
            adpfManager.setThermalStatusChangedListener(new ADPFManager.ThermalStatusChangedListener() {
                @Override
                public void onThermalStatusChanged(String status) {
                    thermalTv.setText("Thermal State：" + status + "\nThermal Headroom：" + adpfManager.getHeadRoom(mContext));
                }
            });
        }

    }

    /**
     * 相关初始化
     */
    private void init() {
        // Can run more than once: after returning from settings and after permission results. Each
        // call marks the bridge as initialised, activates Adjust, creates a new MaxAdUtil and
        // restarts the data chain through requestData.
        mJConnectN.setInit(true);
        locale = CommonUtil.getLocale(this);
        ConsoleLogUtil.logI("系统语言：" + locale, "login", 10000);
        LogUtil.e(TAG, "系统语言：" + locale);
        mAdjustUtil.activate();
        // The advertising id arrives asynchronously and is stored in googleId for payment
        // requests. A payment made before it arrives sends null.
        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                if (googleAdId != null) {
                    LogUtil.e("googleId", googleAdId);
                    googleId = googleAdId;
                }
            }
        });
        requestData();
        logFbKey();

        if (LogcatFileManager.ENABLE_DEBUG) {
            //debug状态，初始化本地log日志
            LogcatFileManager.getInstance(this).init();
        }

        mMaxAdUtil = new MaxAdUtil(this);

    }

    /**
     * 打印 Facebook key
     */
    private void logFbKey() {
        // Logs a Base64 SHA digest of each signing certificate of the fixed package, which is the
        // key-hash form the Facebook SDK uses. A missing package or algorithm is ignored without
        // logging.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.rwalker.official",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }

    /**
     * 获取游戏相关数据
     */
    private void requestData() {
        // When no area is cached, the cached game id is used instead; for example, an empty
        // AREA_CACHE with GAMEID_CACHE "123" sends "123". Saved user data loads on a pool thread,
        // and queryAppConfig then runs back on the UI thread.
        String cache = SPUtil.getInstance(mContext).getString("AREA_CACHE");
        String gameCache = SPUtil.getInstance(mContext).getString("GAMEID_CACHE");
        if (cache.equals("") && !gameCache.equals("")) {
            cache = gameCache;
        }
        loading_pb.setVisibility(View.VISIBLE);
        String finalCache = cache;
        ExecutorMgr.getInstance().runWithPool(() -> {
            SaveLoginUtil.getUserData(this);
            MainActivity.this.runOnUiThread(() -> queryAppConfig(finalCache));
        });
    }

    /**
     * Sends a first-stage loading milestone. The startup chain reports 25, 50, 75 and 100 as it
     * moves forward.
     */
    public void appFirstLoadingReport(String code) {
        if (mBiReport != null) {
            mBiReport.AppFirstLoadingReport(this, code);
        }
    }

    private boolean isLoadingFail = false;
    private String userLang;

    /**
     * 获取数据初始化相关数据
     */
    final void queryAppConfig(String area) {
        mJConnectN.startLoadingAppInfo();
        String session0 = ModoUtil.getSession0();
        biReport = BiReport.getInstance(this, session0);
        mBiReport = com.evravan.zyzy.global.utils.BiReport.getInstance();
        com.evravan.zyzy.global.utils.BiReport.setSession(session0);
        // Sends one config request per call. Success fills ModoUtil and BiReport and starts
        // loginRN. Code 20000 opens the maintenance dialog, which retries every minute. Any other
        // response, or a failed request, switches to the standby base URL and reports -1-2 or
        // -1-1.
        InitHttp.queryAppConfig(mContext, CommonUtil.getSysLanguage(mContext), getOrCreateDeviceId(), area, userLang, session0, new BaseHttp.RequestCallback() {
            @Override
            public void success(String msg) {
                mJConnectN.setLoadingAppInfo(10);
                Log.i("zhuoyueTest", "queryAppConfig success");
                Gson gson = new Gson();
                InitQueryAppBean initQueryAppBean = gson.fromJson(msg, InitQueryAppBean.class);
                if (initQueryAppBean.getStatus().equals("success") && initQueryAppBean.getData() != null) {
                    if (!MainActivity.this.isFinishing()) {
                        // A maintenance dialog left over from an earlier retry is closed once a
                        // valid config arrives.
                        if (null != sdkMaintenanceDialog && sdkMaintenanceDialog.isShowing()) {
                            sdkMaintenanceDialog.dismiss();
                        }
                    }

                    String rnLang = initQueryAppBean.getData().getRnLang();
                    ModoUtil.setRnLang(rnLang);
                    ModoUtil.setSdkLanguage(rnLang);

                    ModoUtil.setUserAgreementUrl(initQueryAppBean.getData().getAgreementUrl());

                    ModoUtil.setUserInitAgreementUrl(initQueryAppBean.getData().getAgreementUrl());

                    ModoUtil.setAppToken(initQueryAppBean.getData().getAppToken());
                    ModoUtil.setAppConfig(msg);
                    // Replaces the rnLang value set a few lines earlier, so ModoUtil keeps the
                    // customer language as its SDK language.
                    ModoUtil.setSdkLanguage(initQueryAppBean.getData().getCustomerLang());

                    String json = gson.toJson(initQueryAppBean.getData());
                    ModoUtil.setQueryAppBean(json);

                    if (initQueryAppBean.getData().getAppConfig() != null) {
                        ModoUtil.initGameConfig(initQueryAppBean.getData().getAppConfig().getOfficialConfig());
                    }
                    if (initQueryAppBean.getData().getClId() != null) {
                        ModoUtil.setSdkclId(initQueryAppBean.getData().getClId());
                    }
                    if (initQueryAppBean.getData().getGameId() != null) {
                        ModoUtil.setGameId(initQueryAppBean.getData().getGameId());
                    }


                    //初始化rn申请的国家是否为RTL语种
                    setI18nUtil("ara".equals(rnLang));

                    if (initQueryAppBean.getData() != null) {
                        // A forbidden flag of 1 turns BI reporting off, and any other value turns
                        // it on. The common report is sent in both cases.
                        if (initQueryAppBean.getData().getNativeReportForbidden() == 1) {
                            biReport.setCanReport(false);
                            Log.e("report", "上报未开启");
                        } else {
                            biReport.setCanReport(true);
                            Log.e("report", "上报开启");
                        }
                        biReport.commonReport(MainActivity.this);
                    }


                    mJConnectN.setLoadingAppInfo(25);
                    appFirstLoadingReport("25");
                    // loginRN is posted to the UI thread because it opens a React screen.
                    runOnUiThread(() -> loginRN(initQueryAppBean));

                    //调试配置开启且未过期时启动日志服务
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && initQueryAppBean.getData().getAppConfig() != null) {
                        InitQueryAppBean.AppConfig.NtDebugConfig mNtDebugConfig = initQueryAppBean.getData().getAppConfig().getNtDebugConfig();
                        if (mNtDebugConfig != null && mNtDebugConfig.isOpenNtDebug()) {
                            // The expiry time is in seconds and is compared in milliseconds. The
                            // log service starts only while that moment is still in the future.
                            if ((mNtDebugConfig.getDebugExpireTime() * 1000L) > System.currentTimeMillis()) {
                                startChatClientService(mNtDebugConfig.getLogDomain(), mNtDebugConfig.getDebugKey());
                            }
                        }
                    }

                    // Until a config with a channel id arrives, mChannelId stays -1 and
                    // setRepairBtnRequest sends nothing.
                    if (initQueryAppBean.getData().getClId() != null) {
                        mChannelId = initQueryAppBean.getData().getClId();
                    }
                    if (initQueryAppBean.getData().getGameId() != null) {
                        mReportGameId = initQueryAppBean.getData().getGameId();
                    }

                } else if (initQueryAppBean.getCode().equals("20000")) {
                    Log.i("EgretNative", "服务器维护中...1分钟后断线重连 -> 重连次数：" + dialogShowTime + ",第十次时结束");
                    String textUrl = initQueryAppBean.getData().getAppConfig().getMaintainConfig().getTextUrl();
                    if (null == textUrl || textUrl.isEmpty()) {
                        showMaintenanceDialog(area, "", "");
                    } else {
                        Thread thread = new Thread(() -> {
                            MaintennaceBaan baan = NetworkUtil.doGet(textUrl, MainActivity.this);
                            if (null != baan) {
                                showMaintenanceDialog(area, baan.getTitle(), baan.getContent());
                            } else {
                                showMaintenanceDialog(area, "", "");
                            }
                        });
                        thread.start();
                    }
                } else {
                    // Later requests use the standby base URL. The bridge then shows the failure
                    // with its code.
                    ModoUtil.setUseStandbyBaseUrl();
                    mJConnectN.getSdkDataFail("-1-2");
                }
            }

            @Override
            public void fail(String msg) {
                ModoUtil.setUseStandbyBaseUrl();
                mJConnectN.getSdkDataFail("-1-1");
            }
        });
    }

    /**
     * The React login result decides the next stage. Success copies the profile into Userinfo,
     * stores the app id list and calls queryGameInfo. initFail reports -2, loginInitFail shows an
     * error screen with reload and repair, and showUmp opens the consent form.
     */
    private void loginRN(InitQueryAppBean initQueryAppBean) {
        mJConnectN.setLoadingAppInfo(19);
        FlowMgr.getInstance().showReactLogin(this, new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void success(ModoUserinfo modoUserinfo) {
                mJConnectN.setLoadingAppInfo(20);
                if (reQueryGameInfo) {
                    reQueryGameInfo = false;
                    isFirstLogin = false;
                    mModoUserinfo = modoUserinfo;
                    mIsLogin = false;
                    mUserinfo = new Userinfo();
                    mUserinfo.setUserId(modoUserinfo.getUserId());
                    mUserinfo.setUserDeviceId(getOrCreateDeviceId());
                    mUserinfo.setUserName(modoUserinfo.getUserName());
                    mUserinfo.setBirthday(modoUserinfo.getBirthday());
                    mUserinfo.setCountry(modoUserinfo.getCountry());
                    mUserinfo.setGender(modoUserinfo.getGender());
                    mUserinfo.setRegisterTime(modoUserinfo.getRegisterTime());
                    mUserinfo.setNickName(modoUserinfo.getNickName());
                    mUserinfo.setHeadImage(modoUserinfo.getHeadImage());
                    mUserinfo.setUpdateTime(modoUserinfo.getUpdateTime());
                    if (modoUserinfo.getUserBind() != null) {
                        mUserinfo.setUserBind(modoUserinfo.getUserBind().toString());
                    }

                    //返回所有app信息
                    if (modoUserinfo.getAppIdList() != null) {
                        // Saved so that a later login without the list still sends the last known
                        // one.
                        SPUtil.getInstance(mContext).putString(USER_APPIDLIST_SPKEY, modoUserinfo.getAppIdList().toString());
                    }

                    String appList = SPUtil.getInstance(mContext).getString(USER_APPIDLIST_SPKEY);
                    mUserinfo.setAppIdList(appList);

                    mUserinfo.setUserValue(modoUserinfo.getUserValue());

                    // A role-login record is added only when both the user id and the union id are
                    // present.
                    if (!TextUtils.isEmpty(mModoUserinfo.getUserId()) && !TextUtils.isEmpty(mModoUserinfo.getUnionId())) {
                        ModoUtil.addRoleLogin(MainActivity.this, getOrCreateDeviceId(), mModoUserinfo.getUserId(), null, mModoUserinfo.getUnionId(), null, mModoUserinfo.getLoginType());
                    }

                    appFirstLoadingReport("50");
                    queryGameInfo(modoUserinfo);
                }
            }

            @Override
            public void fail() {
                mIsLogin = false;
            }

            @Override
            public void initFail() {
                mJConnectN.getSdkDataFail("-2");
            }

            @Override
            public void loginInitFail() {
                Log.d(TAG, "success: 第三步 RN登录初始化失败");
                ModoReactErrorToastActivity.open(MainActivity.this, getResources().getString(R.string.init_fail) + "-2-0", "0", new ModoReactErrorToastActivity.ReactErrorToastCallback() {
                    @Override
                    public void reloadApp() {
                        finish();
                        restartApp(MainActivity.this);
                    }

                    @Override
                    public void repair() {
                        mJConnectN.doClearGameCache();
                        clearCacheReload();
                    }
                });
            }

            @Override
            public void showUmp() {
                AdmobUmp.getInstance(MainActivity.this).showUmp(MainActivity.this, 1);
            }
        });
    }


    /**
     * Fetches game info for mUserinfo. On success it parses InitBean on the UI thread, continues
     * with loginByAppId and then refreshes the loading image. A failed request or a response
     * without data reports -3.
     */
    private void queryGameInfo(ModoUserinfo modoUserinfo) {
        mJConnectN.setLoadingAppInfo(29);
        InitHttp.queryGameInfo(mContext, mUserinfo, ModoUtil.getSession0(), new BaseHttp.RequestCallback() {
            @Override
            public void success(String msg) {
                Log.i("zhuoyueTest", "queryGameInfo msg === " + msg);
                MainActivity.this.runOnUiThread(() -> {
                    mJConnectN.setLoadingAppInfo(30);
                    reQueryGameInfo = true;
                    loading_pb.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    mInitBean = gson.fromJson(msg, InitBean.class);
                    appFirstLoadingReport("75");

                    if (mInitBean != null && mInitBean.getData() != null) {
                        loginByAppId(modoUserinfo);

                        //接口请求成功才做第二步
                        String url = mInitBean.getData().getApp_load_page_url();
                        // An empty loading-page URL skips only the image refresh; loginByAppId has
                        // already started.
                        if (url.isEmpty())
                            return;
                        // The stored URL is the full download address, so contains(url) matches
                        // while the base URL is unchanged. In that case the image is fetched only
                        // if its local path was cleared. A changed base URL always triggers a
                        // download.
                        if (SPUtil.getInstance(mContext).getString(LOADPAGE_LASTURL_SP_KEY).contains(url)) {
                            String loadpagePath = SPUtil.getInstance(mContext).getString(LOADPAGE_LOCAL_SP_KEY);
                            if (loadpagePath.isEmpty()) {
                                Log.e(TAG, "downLoadingPage");
                                downLoadingPage(url);
                            }
                        } else {
                            Log.e(TAG, "downLoadingPage");
                            downLoadingPage(url);
                        }
                    } else {
                        mJConnectN.getSdkDataFail("-3");
                    }
                });
            }

            @Override
            public void fail(String msg) {
                reQueryGameInfo = true;
                mJConnectN.getSdkDataFail("-3");
            }
        });
    }

    //app加载页
    private void downLoadingPage(String url) {
        // The file name is fixed: the base URL plus en_640x1386.jpg, appended directly, so the
        // base must end with its own separator.
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("en_")
                .append(640 + "x" + 1386 + ".jpg");

        // Without a usable directory, no download is started.
        String path = FileUtil.getDir(this, isHaveWriteExtPermisson, "hzwDownload");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        downLoadUtils(urlBuilder.toString(), LOADPAGE_IMAGE_NAME, path, "loadPage");

    }

    /**
     * 根据appid 登录
     */
    private void loginByAppId(ModoUserinfo modoUserinfo) {
        // Logs in with the app id from InitBean and the React login token. Success reports 100 and
        // hands control to the native engine through FlowMgr; failure reports -4.
        mJConnectN.setLoadingAppInfo(39);
        ModoUtil.loginByAppId(this, mInitBean.data.appId, modoUserinfo.getPlatform(), ModoUtil.getClid(),
                "v1.0.2", getOrCreateDeviceId(), modoUserinfo.getToken(), new ModoUtil.LoginByAppIdCallback() {
                    @Override
                    public void response(boolean isSuccess) {
                        Log.i("zhuoyueTest", "isSuccess === " + isSuccess);
                        MainActivity.this.runOnUiThread(() -> {
                            mJConnectN.setLoadingAppInfo(40);
                            if (isSuccess) {
                                appFirstLoadingReport("100");
                                FlowMgr.getInstance().changeToNative();
                            } else {
                                mJConnectN.getSdkDataFail("-4");
                            }
                        });
                    }
                });
    }

    /**
     * Sends device and account ids. Only failures are logged; the response is not used.
     */
    public void postDevice(String openId, String appid, int clid, String userId, String token) {
        ModoLoginHttp.getInstance().postDeviceRN(mContext, openId, appid, clid, userId, token, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {

            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (t != null) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server whether to prompt for notifications, and only while notification permission
     * is off. The flag is stored after any response with a body, so the question is asked once per
     * install unless requests fail. An "open" reply shows the push permission screen.
     */
    public void queryMessageSwitch() {
        if (FCMNoticeUtil.isPermissionOpen(MainActivity.this)) {
            return;
        }
        boolean isQuery = SPUtil.getInstance(this).getBoolean(QUERY_MESSAGE_SWITCH);
        if (!isQuery) {
            ModoLoginHttp.getInstance().queryMessageSwitch(mContext, "v1.0.2", new Callback<ModoBaseJson>() {
                @Override
                public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                    ModoBaseJson modoBaseJson = response.body();
                    if (modoBaseJson == null) {
                        return;
                    }
                    if (TextUtils.equals(modoBaseJson.getMsg(), "open")) {
                        ModoReactPushAuthActivity.open(MainActivity.this, new ModoReactPushAuthActivity.PushAuthListener() {
                            @Override
                            public void onCallback(String callback) {
                            }
                        });
                    }
                    SPUtil.getInstance(MainActivity.this).putBoolean(QUERY_MESSAGE_SWITCH, true);
                }

                @Override
                public void onFailure(Call<ModoBaseJson> call, Throwable t) {

                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mLoginConnnectionBean != null) {
            mIsLogin = false;
            Message message = Message.obtain();
            message.what = MODO_LOGIN;
            message.obj = mLoginConnnectionBean;
            mHandler.sendMessageDelayed(message, DELAY_LOGIN_TIME);
        }
        FCMNoticeUtil.handleNotificationOpen(this, intent);
    }

    /**
     * Creates the engine for url. Server config applies only when nativeConfigBean is present, and
     * the clearcache extra set by clearCacheReload forces a cache clear. A device without OpenGL
     * ES 2.0, or a failed initialize, stops here with a message and no engine view is added.
     */
    private void initEgret(NativeConfigBean nativeConfigBean, String url, String preloadUrl) {
        nativeAndroid = new EgretNativeAndroid(this);
        mJConnectN.setExternalInterface(nativeAndroid);
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.useCutout = true;
        nativeAndroid.config.immersiveMode = true;
        if (nativeConfigBean != null) {
            nativeAndroid.config.showFPS = nativeConfigBean.showFPS;
            nativeAndroid.config.fpsLogTime = nativeConfigBean.fpsLogTime;
            nativeAndroid.config.disableNativeRender = nativeConfigBean.disableNativeRender;
            nativeAndroid.config.clearCache = nativeConfigBean.clearCache;
            if (getIntent().getBooleanExtra("clearcache", false)) {
                nativeAndroid.config.clearCache = true;
            }
            nativeAndroid.config.loadingTimeout = nativeConfigBean.loadingTimeout;
            if (!TextUtils.isEmpty(preloadUrl)) {
                nativeAndroid.config.preloadPath = preloadUrl;
            }
        }
        // Saved for modoLoadGameVideo, which downloads the opening video from this protocol, host
        // and port.
        mGameDomain = getDomain(url);
        if (!nativeAndroid.initialize(url)) {
            ConsoleLogUtil.logE("原生引擎加载失败：" + url, "login", 2);
            ToastUtil.showMsg(this, "Failed to initialize game");
            return;
        }
        // On API 30+ the engine view goes into scrollView, matching the keyboard workaround that
        // onCreate sets up for the same versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            scrollView.addView(nativeAndroid.getRootFrameLayout(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            FrameLayout layout = nativeAndroid.getRootFrameLayout();
            layout.setLayoutParams(params);
            // Index 0 places the engine view under the loading and debug views already in
            // rl_content, so those stay visible on top.
            rl_content.addView(layout, 0);
        }

        //预加载统计缓存大小
        ExecutorMgr.getInstance().runWithPool(() -> {
            PreloadUtil.getTotalCacheSize(MainActivity.this);
        });
    }

    /**
     * Returns at once if a login is already being handled. When a forced or weak update exists and
     * the server version differs, the update screen opens first and mLogin runs from its callback,
     * or runs directly if the screen cannot open. mIsLogin is set afterwards in every case.
     */
    private void modoLogin(ConnectionBean mConnectionBean) {
        if (mIsLogin) {
            return;
        }
        //是否同意应用政策
        boolean isAgree = SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");
        boolean isForceUpdate = ModoUtil.isForceUpdate();
        boolean isWeakUpdate = ModoUtil.isWeakUpdate();
        if ((isForceUpdate || isWeakUpdate) && isLocalDifferentServer()) {
            mConnectionBean.isAgree = isAgree;
            if (!ModoReactUpdateActivity.open(this, mConnectionBean, () -> mLogin(mConnectionBean, isAgree))) {
                mLogin(mConnectionBean, isAgree);
            }
        } else {
            mLogin(mConnectionBean, isAgree);
        }
        mIsLogin = true;
    }

    /**
     * True only for a non-empty server version that differs from "1.0.2". For example, "1.0.3"
     * gives true, while "1.0.2" or an empty value gives false.
     */
    private boolean isLocalDifferentServer() {
        String localVersion = "1.0.2";
        String serviceVersion = ModoUtil.getGoogleVersion();
        return !localVersion.equals(serviceVersion) && !TextUtils.isEmpty(serviceVersion);
    }

    /**
     * Completes the game login. The bridge receives the Userinfo built in loginRN, the pending
     * request is cleared so onNewIntent stops replaying it, payment is set up, the floating ball
     * is shown, and one guide or welcome card is chosen by account type.
     */
    private void mLogin(ConnectionBean mConnectionBean, boolean isAgree) {
        mJConnectN.loginSuccess(mConnectionBean, mUserinfo);
        mLoginConnnectionBean = null;
        mGooglePayUtil = new GooglePayUtil(this, new GooglePayUtil.GooglePayCallBack() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (mJConnectN != null && mJConnectN.mIsJsReady && mPayConnectionBean != null) {
                    mJConnectN.onPayErrorCallback(mPayConnectionBean, errorCode, errorMsg);
                    mPayConnectionBean = null;
                }
            }
        });

        showWindow();
        showHideBall();

        ModoUtil.getAccount(this, (test_type, username) -> {
            switch (test_type) {
                /**
                 * 如果是新用户走新手指引
                 */
                case 0:
                    // French users get the welcome card even when they are new users.
                    if (userLang.equals("fra"))
                        showWelcome(username);
                    else
                        showGuide();
                    break;
                /**
                 * 如果是设置过密码的，走用户名进行引导
                 */
                case 1:
                    showGuideSetPassword();
                    break;
                /**
                 * 如果是没有设置过密码的，走第三方账号进行引导
                 */
                case 2:
                    showWelcome(username);
                    break;
            }
        });
    }

    /**
     * The floating view is attached only when isSwitchAccount is stored as "0"; any other stored
     * value detaches it.
     */
    private void showHideBall() {
        if ("0".equals(SPUtil.getInstance(this).getString("isSwitchAccount"))) {
            FloatingLogcatView.get().attach(this);
        } else {
            FloatingLogcatView.get().detach(this);
        }
    }

    /**
     * 新手指引的页面弹出个人中心
     */
    private void showGuide() {
        View guideView = getLayoutInflater().inflate(R.layout.view_guide, null);
        CardView cardView = guideView.findViewById(R.id.cardView);
        TextView tvGuide = guideView.findViewById(R.id.tv_guide);

        tvGuide.setCompoundDrawables(mShowGuideDrawble, null, null, null);

        String guide = getResources().getString(R.string.guide);
        // Each link is wrapped in a pair of #@ markers. The markers are removed from the shown
        // text, so an offset found in the original string moves left by 2 for each marker before
        // it. For "Tap #@here#@ or #@there#@", start_1 4 and end_1-2 8 span "here", and start_2-4
        // 12 and end_2-6 17 span "there" in "Tap here or there".
        SpannableString spannableString = new SpannableString(guide.replaceAll("#@", ""));
        int start_1 = guide.indexOf("#@");
        int end_1 = guide.indexOf("#@", start_1 + 1);
        int start_2 = guide.indexOf("#@", end_1 + 1);
        int end_2 = guide.indexOf("#@", start_2 + 1);

        if (start_1 > -1) {
            ClickableSpan clickableSpan1 = getClickableSpan();
            spannableString.setSpan(clickableSpan1, start_1, end_1 - 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan2 = getClickableSpan();
            spannableString.setSpan(clickableSpan2, start_2 - 4, end_2 - 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
            tvGuide.setHighlightColor(getResources().getColor(R.color.list_transparent));
        }
        tvGuide.setText(spannableString);
        animCardView(cardView, 5000);
    }

    /**
     * 走用户名和密码加载的页面
     */
    private void showGuideSetPassword() {
        View guideView = getLayoutInflater().inflate(R.layout.view_guide, null);
        CardView cardView = guideView.findViewById(R.id.cardView);
        TextView tvGuide = guideView.findViewById(R.id.tv_guide);

        tvGuide.setCompoundDrawables(mShowGuideDrawble, null, null, null);

        // Same marker scheme as showGuide but with one link: end_1 minus 2 accounts for the
        // opening marker removed before it.
        String guide = getResources().getString(R.string.guide_1);
        SpannableString spannableString = new SpannableString(guide.replaceAll("#@", ""));
        int start_1 = guide.indexOf("#@");
        int end_1 = guide.indexOf("#@", start_1 + 1);

        if (start_1 > -1) {
            ClickableSpan clickableSpan1 = getClickableSpan();
            spannableString.setSpan(clickableSpan1, start_1, end_1 - 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
            tvGuide.setHighlightColor(getResources().getColor(R.color.list_transparent));
        }
        tvGuide.setText(spannableString);
        animCardView(cardView, 5000);
    }

    private void showWelcome(String username) {
        View guideView = getLayoutInflater().inflate(R.layout.view_guide, null);
        CardView cardView = guideView.findViewById(R.id.cardView);
        TextView tvGuide = guideView.findViewById(R.id.tv_guide);

        tvGuide.setCompoundDrawables(mShowGuideDrawble, null, null, null);
        // Names longer than 20 characters keep their first 19 and get "...", so a 25-character
        // name shows as 22 characters. The #@ pair marks the coloured part, with offsets shifted
        // as in showGuide.
        if (TextUtils.isEmpty(username)) {
            username = "";
        } else if (username.length() > 20) {
            username = username.substring(0, 19) + "...";
        }
        String guide = String.format(getResources().getString(R.string.guide_2), username);
        SpannableString spannableString = new SpannableString(guide.replaceAll("#@", ""));
        int start = guide.indexOf("#@");
        int end = guide.indexOf("#@", start + 1);
        spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.guide_color)), start, end - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGuide.setText(spannableString);
        animCardView(cardView, 3000);
    }

    /**
     * 显示透明引导view
     */
    private void animCardView(View cardView, int duration) {
        // Only one guide card is shown at a time: if a view with id cardView is already attached,
        // the new card is dropped. The card slides in, stays for duration ms, slides out and is
        // detached when the out animation ends. On an exception it is detached on the next
        // message-loop pass.
        if (!ViewUtil.isHasAttach(this, R.id.cardView)) {
            ViewUtil.attach(this, cardView);
            try {
                cardView.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
                cardView.setAnimation(animation);
                cardView.postDelayed(() -> {
                    cardView.clearAnimation();
                    Animation out = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
                    out.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ViewUtil.detach(MainActivity.this, cardView);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    cardView.setAnimation(out);
                }, duration);
            } catch (Exception e) {
                new Handler().post(() -> {
                    ViewUtil.detach(MainActivity.this, cardView);
                });
                e.printStackTrace();
            }
        }
    }

    /**
     * Each link opens the personal-info screen and is drawn in the guide colour without an
     * underline.
     */
    private ClickableSpan getClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ModoReactPersonInfoActivity.open(MainActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.guide_color));
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * 重启应用
     */
    public static void restartApp(Context ctx) {
        // Callers finish the current activity first. CLEAR_TOP then starts a new MainActivity, and
        // FlowMgr is told its host is going away when ctx is an activity.
        if (null == ctx.getPackageManager()) {
            return;
        }
        if (ctx instanceof Activity) {
            FlowMgr.getInstance().onHostDestroy((Activity) ctx);
        }
        Intent launchIntent = new Intent(ctx, MainActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(launchIntent);
    }

    /**
     * A click on the floating button reports an account-center click and opens the personal-info
     * screen, which passes phone-binding updates back to the game.
     */
    private void showWindow() {
        FloatingLogcatView.get().add();
        FloatingLogcatView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                MainActivity.this.biReport.accountCenterClick(MainActivity.this);
                ModoReactPersonInfoActivity.open(MainActivity.this, new OpenCenterCallback() {
                    //更新手机号码
                    @Override
                    public void updatePhoneNum(JsonObject modoBindPhone) {
                        if (mJConnectN != null) {
                            mJConnectN.modoBindPhoneEvent(modoBindPhone);
                        }
                    }

                    //点击账号中心关闭回调
                    @Override
                    public void close() {

                    }
                });
            }
        });
    }

    /**
     * 如：1.0.2。返回组合字符串
     */
    private String getVersionNum(String version) {
        // Pads one version part to three digits: "2" becomes "002" and "12" becomes "012". Empty
        // parts, three-character parts and longer parts are returned unchanged.
        int len = version.length();
        switch (len) {
            case 0:

                break;
            case 1:
                version = "00" + version;
                break;
            case 2:
                version = "0" + version;
                break;
            case 3:

                break;
        }
        return version;
    }

    /**
     * 加载开始后延迟上报加载失败
     */
    public void startReportDelay() {
        // Starts the 60000 ms failure timer only once per load, however many progress events
        // arrive.
        if (isStartReported) {
            isStartReported = false;
            mHandler.sendEmptyMessageDelayed(REPORT_DELAY_TIME, REPORT_DELAY);
        }
    }

    /**
     * 取消延迟上报的handler消息
     */
    public void shopReportDelay() {
        // Cancels the pending failure report and lets the timer start again.
        mHandler.removeMessages(REPORT_DELAY_TIME);
        isStartReported = true;
    }

    private void setJCNCallback() {

        // Each game request carries a ConnectionBean. That bean must be passed back to the
        // matching JConnectN callback so the game can pair the answer with its request.
        mJConnectN.setJCNCallback(new JConnectN.JConnectNCallback() {

            @Override
            public void init(ConnectionBean mConnectionBean) {
                mJConnectN.initCallback(mConnectionBean, mUrl);
            }

            @Override
            public void onLog(String message) {
                // Debug builds log bridge messages at error level; other builds log them at info
                // level.
                if (LogcatFileManager.ENABLE_DEBUG) {
                    ConsoleLogUtil.logE(message, "normal", 10001);
                } else {
                    ConsoleLogUtil.logI(message, "normal", 10001);
                }
            }

            @Override
            public void onState(String message) {
                if (LogcatFileManager.ENABLE_DEBUG) {
                    ConsoleLogUtil.logE(message, "login", 10010);
                } else {
                    ConsoleLogUtil.logI(message, "login", 10010);
                    LogUtil.i(TAG, message);
                }
            }

            @Override
            public void onError(String message) {
                // Errors are posted only after an app id is known and when the message is
                // non-empty; duplicates are skipped through mEgretErrorList. For example, the 50th
                // distinct message is posted, the list is then emptied, and an earlier message can
                // be posted again.
                if (mInitBean == null || mInitBean.data == null) {
                    return;
                }
                if (TextUtils.isEmpty(mInitBean.data.appId)) {
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                if (mEgretErrorList == null) {
                    mEgretErrorList = new ArrayList<>();
                }
                if (!mEgretErrorList.contains(message)) {
                    mEgretErrorList.add(message);
                    PostLogUtil.postLog(MainActivity.this, mInitBean.data.appId, mInitBean.url, "Android", DeviceUtil.getDeviceNetworkType(MainActivity.this),
                            "v1.0.2", DeviceUtil.getBuildVersion(), CommonUtil.getSysLanguage(MainActivity.this), DeviceUtil.getPhoneBrandModel(),
                            DeviceUtil.getDeviceRam(MainActivity.this), getOtherMessage(), getOrCreateDeviceId(), message);
                }
                if (mEgretErrorList.size() >= MAX_ERROR_CACHE_COUNT) {
                    mEgretErrorList.clear();
                }
            }

            // Diagnostic snapshot sent with each error: storage permission, load modes, zip flags
            // and file lists. Any exception produces an empty string instead.
            private String getOtherMessage() {
                try {
                    return new Gson().toJson(new OtherMessageBean(isHaveWriteExtPermisson, getPreloadPath(), mInitBean.data.loadMode,
                            mJConnectN.loadZip, mJConnectN.unzip, mJConnectN.runModels, mJConnectN.mCloseLoading, getPreLoadFiles(), getFilesInZip()));
                } catch (Exception e) {

                }
                return "";
            }

            // The preload path is reported only in zip run mode and only when the engine config
            // has one.
            private String getPreloadPath() {
                if ("zip".equals(mJConnectN.runModels)) {
                    if (nativeAndroid != null && nativeAndroid.config != null && !TextUtils.isEmpty(nativeAndroid.config.preloadPath)) {
                        return nativeAndroid.config.preloadPath;
                    }
                }
                return null;
            }

            // Lists the preloaded files in zip run mode when the server load mode is also zip. An
            // exception is added as a list entry, so the report still shows what went wrong.
            private List<String> getPreLoadFiles() {
                if ("zip".equals(mJConnectN.runModels)) {
                    List<String> preLoadFiles = new ArrayList<>();
                    try {
                        if ("zip".equals(mInitBean.data.loadMode)) {
                            if (nativeAndroid != null && nativeAndroid.config != null && !TextUtils.isEmpty(nativeAndroid.config.preloadPath)) {
                                preLoadFiles.addAll(FileUtil.loopDir(nativeAndroid.config.preloadPath));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        preLoadFiles.add(e.getMessage());
                    }
                    return preLoadFiles;
                }
                return null;
            }

            // Reads the file list that UnZipUtil keeps as a JSON array of strings. A parse error
            // becomes a list entry, and outside zip run mode null is returned.
            private List<String> getFilesInZip() {
                if ("zip".equals(mJConnectN.runModels)) {
                    List<String> zipFiles = new ArrayList<>();
                    try {
                        String files = UnZipUtil.getUnZipFiles(MainActivity.this);
                        if (!TextUtils.isEmpty(files)) {
                            Gson gson = new Gson();
                            List<String> list = gson.fromJson(files, new TypeToken<List<String>>() {
                            }.getType());
                            if (list != null && list.size() > 0) {
                                zipFiles.addAll(list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        zipFiles.add(e.getMessage());
                    }
                    return zipFiles;
                }
                return null;
            }

            @Override
            public void onJSError(String message) {
                // 加入忽略列表中的js报错无需提示
                if (TextUtils.equals("106TypeError: r.receivedPluginInfo is not a function\n    at Object.r.invokeCallback (egret://native/WebGame.js:1:102339)\n", message)
                        || TextUtils.equals("106TypeError: e.receivedPluginInfo is not a function\negret://native/WebGame.js:1:105022\n    at e.invokeCallback (egret://native/WebGame.js:1:105022)\n", message)
                        || TextUtils.equals("107TypeError: Cannot set property 'hi' of null\negret://native/WebGame.js:1:102438\n    at r.onEditTextChange (egret://native/WebGame.js:1:102438)\n", message)) {

                } else {
                    // Errors outside the ignore list are shown as a toast, the game id is
                    // refreshed from storage or from InitBean, and onError posts the message.
                    ToastUtil.showMsg(mContext, message);
                    mGameId = com.driver.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("mGameId");
                    if (TextUtils.isEmpty(mGameId) && mInitBean != null && mInitBean.data != null) {
                        mGameId = String.valueOf(mInitBean.data.gameId);
                    }
                    onError(message);
                }
            }

            @Override
            public void login(ConnectionBean mConnectionBean) {
                // The request is stored so it can be replayed. The first login runs now; later
                // ones run after 200 ms through MODO_LOGIN.
                mLoginConnnectionBean = mConnectionBean;
                mIsLogin = false;
                if (isFirstLogin) {
                    modoLogin(mConnectionBean);
                } else {
                    Message message = Message.obtain();
                    message.what = MODO_LOGIN;
                    message.obj = mConnectionBean;
                    mHandler.sendMessageDelayed(message, DELAY_LOGIN_TIME);
                }
            }

            @Override
            public void loginSuc() {
                LogUtil.i(TAG, "调用loginSuc");
                SPUtil.getInstance(mContext).putInt("TYPE_CACHE", 2);
                if (mIsOnCreate) {
                    mIsOnCreate = false;
                    String string = com.driver.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("toPageType");
                    String url = com.driver.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("url");
                    if (!TextUtils.isEmpty(string)) {
                        FCMNoticeUtil.handleNotificationToPageType(mContext, string, url);
                        com.driver.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("toPageType", "");
                        com.driver.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("url", "");

                    } else {
                        FCMNoticeUtil.handleNotificationOpen(mContext, getIntent());
                    }
                }
            }

            @Override
            public void accountLogin() {

            }

            @Override
            public void loginFail(String desc) {
                LogUtil.i(TAG, "mainactivity 登录失败:" + desc);
            }

            @Override
            public void pay(ConnectionBean mConnectionBean, String cpOrderId, String channelOrderNo,
                            String cpOrderInfo, String iapId, String promotionCode, String currency, String amount,
                            String userName, String cpRechargeId, String extraInfo) {

                // Creates the order through ModoUtil and starts the store purchase when that
                // succeeds. mPayConnectionBean lets GooglePayUtil report errors on this request.
                // The purchase history query is signed with the MD5 of package name, device id and
                // time, upper-cased and then hashed with MD5 again.
                LogUtil.i(TAG, "游戏调用支付");

                ModoUtil.pay(MainActivity.this, MainActivity.this, extraInfo, cpOrderInfo, channelOrderNo, cpOrderId, promotionCode, currency,
                        cpRechargeId, amount, iapId, userName, ModoUtil.getToken(), "1.0.2", ModoUtil.getmArea(),
                        "Android", ModoUtil.getClid(), ModoUtil.getDeviceId(MainActivity.this), CommonUtil.getDeviceId(MainActivity.this),
                        googleId, CommonUtil.getIPAddress(MainActivity.this), CommonUtil.getSystemVersion(), CommonUtil.getPhoneModel(), new ModoUtil.OrderInitCallback() {
                            @Override
                            public void success(String googleOrderId, String amount, String cp_order_id) {
                                if (mGooglePayUtil != null) {
                                    mGooglePayUtil.querySkuDetailsAndPurchaseAsync(googleOrderId, amount, cp_order_id);
                                }
                            }

                            @Override
                            public void failed(String msg) {
                                ToastUtil.showMsg(MainActivity.this, msg);
                            }
                        });

                mPayConnectionBean = mConnectionBean;

                String deviceId = ModoUtil.getDeviceId(MainActivity.this);
                long time = System.currentTimeMillis();
                String originalData = "com.rwalker.official" + deviceId + time;
                String md5Pwd = Md5Util.encrypt(originalData).toUpperCase(Locale.ROOT);
                mGooglePayUtil.queryAllPurchaseList("com.rwalker.official", Md5Util.encrypt(md5Pwd), deviceId, time + "");
            }

            @Override
            public void doJsReady(ConnectionBean mConnectionBean) {
                LogUtil.i(TAG, "调用doJsReady");
                mJConnectN.setLoadingAppInfo(90);

                // Builds the version code from "1.0.2": the parts 1, 0 and 2 become "1" + "000" +
                // "002", giving 1000002. The value 1001001 is kept only if parsing fails.
                String s = "1.0.2";
                String[] split = s.split("\\.");
                s = split[0] + getVersionNum(split[1]) + getVersionNum(split[2]);
                int versionCode = 1001001;
                try {
                    versionCode = Integer.parseInt(s);
                } catch (Exception e) {
                }
                String device_area = CommonUtil.getSysLanguage(MainActivity.this);
                String user_lang = com.driver.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("LANGUAGE_CACHE");
                // Features this host answers; the game should call only these.
                List<String> engineSupportKeys = Arrays.asList("share", "evaluate", "custService", "bindPhone", "androidBtnBack", "invite", "screenShot",
                        "setLang", "setGameArea", "playVideo", "bindAccount", "appAgreement", "saveImageToLocal", "enterFanPage", "loadVideo", "clearResCache", "setVolume", "sdkOnEvent", "notifyAuth", "probe", "canModoPayCall", "bindEmail", "gameVideo", "modoCallRN");
                ModoEquipmentInfoBean modoEquipmentInfoBean = getModoEquipmentInfoBean();

                String country = PhoneUtils.getSimCountryIso(MainActivity.this);
                String area = PhoneUtils.getNetworkCountryIso(MainActivity.this);
                String carrier = PhoneUtils.getSimOperatorName(mContext);
                String abroad = PhoneUtils.getGooglePlayStoreCountry(mContext);
                Map<String, Object> jsData = mJConnectN.doJsReadyCallback(mConnectionBean, "1.0.2", 5, versionCode, device_area, user_lang, "20191205.01", engineSupportKeys,
                        modoEquipmentInfoBean, country, area, carrier, abroad);
                // The returned map is kept in FCMPushManager so successPush can add the push token
                // to it later.
                FCMPushManager.getIntance().setExtraData(jsData);
            }

            private ModoEquipmentInfoBean getModoEquipmentInfoBean() {
                ModoEquipmentInfoBean modoEquipmentInfoBean = new ModoEquipmentInfoBean();
                modoEquipmentInfoBean.setEquipmentModel(DeviceUtil.getPhoneModel());
                modoEquipmentInfoBean.setEquipmentBrand(DeviceUtil.getPhoneBrand());
                modoEquipmentInfoBean.setDeviceId(getOrCreateDeviceId());
                modoEquipmentInfoBean.setOs("android");
                modoEquipmentInfoBean.setOsVersion(DeviceUtil.getBuildVersion());
                modoEquipmentInfoBean.setCpuType(DeviceUtil.getDeviceCpu());
                modoEquipmentInfoBean.setRam(DeviceUtil.getDeviceRam(MainActivity.this));
                modoEquipmentInfoBean.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(MainActivity.this)));
                modoEquipmentInfoBean.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(MainActivity.this)));
                modoEquipmentInfoBean.setNetWorkType(DeviceUtil.getDeviceNetworkType(MainActivity.this));
                return modoEquipmentInfoBean;
            }

            @Override
            public void runProgress(int loaded, int total, String resName, String type) {
                LogUtil.i(TAG, "调用runProgress");
                // Every progress event tries to start the load-failure timer, but only the first
                // one does.
                startReportDelay();
            }

            @Override
            public void closeLoading() {
                // Loading has ended: the failure timer stops, and the third-stage report sends
                // "2.1" if the timer already fired, otherwise "1". The notification-prompt check
                // follows.
                mJConnectN.setLoadingAppInfo(99);
                LogUtil.i(TAG, "调用closeLoading");
                shopReportDelay();

                if (mBiReport != null) {
                    mBiReport.AppThirdLoadingReport(MainActivity.this, isLoadingFail ? "2.1" : "1");
                }

                queryMessageSwitch();
            }

            @Override
            public void reloadGame() {
                showHideBall();
                finish();
                restartApp(MainActivity.this);
            }

            @Override
            public void exitGame() {
                LogUtil.i(TAG, "调用exitGame");
                exit();
            }

            @Override
            public void modoExitApp() {
                LogUtil.i(TAG, "调用modoExitApp");
                exit();
            }

            @Override
            public void requestSdk() {
                // Data loading restarts only after the permission flow has reached init(), so a
                // game request cannot start it before permissions are settled.
                if (isCheckPermission) {
                    requestData();
                }
            }

            @Override
            public void initEngine(NativeConfigBean nativeConfigBean, String url, String preloadUrl) {
                if (mJConnectN != null) {
                    String unzipFlag;
                    String loadFlag;
                    // Run mode is zip only when both the zip download flag and the unzip flag
                    // start with "success" and a preload URL exists; null flags count as empty.
                    // For example, a successful loadZip with a null unzip gives html.
                    if (mJConnectN.loadZip == null) {
                        loadFlag = "";
                    } else {
                        loadFlag = mJConnectN.loadZip;
                    }
                    if (mJConnectN.unzip == null) {
                        unzipFlag = "";
                    } else {
                        unzipFlag = mJConnectN.unzip;
                    }
                    mJConnectN.runModels = "html";
                    boolean isLoadStandardZip = loadFlag.startsWith("success") && unzipFlag.startsWith("success") && !TextUtils.isEmpty(preloadUrl);
                    if (isLoadStandardZip) {
                        mJConnectN.runModels = "zip";
                    }
                }
                initEgret(nativeConfigBean, url, preloadUrl);
            }

            @Override
            public void showConversation(String gameUser) {
                // Adds device details to the game's conversation payload. A UTF-8 encoding failure
                // sends an empty string.
                String json = "";
                try {
                    ConversationBean conversationBean = new Gson().fromJson(gameUser, ConversationBean.class);
                    ExtraBean extraBean = new ExtraBean();
                    extraBean.setPackageId("com.rwalker.official");
                    extraBean.setPackageVersion("v1.0.2");
                    extraBean.setDeviceId(ModoMainActivity.getDeviceId(MainActivity.this));
                    extraBean.setDeviceName(DeviceUtil.getPhoneBrandModel());
                    extraBean.setMemoryState(DeviceUtil.getDeviceRam(MainActivity.this));
                    extraBean.setNetworkType(DeviceUtil.getDeviceNetworkType(MainActivity.this));
                    extraBean.setPhoneSystemLang(CommonUtil.getSysLanguage(MainActivity.this));
                    extraBean.setPhoneSystemVersion(DeviceUtil.getBuildVersion());
                    conversationBean.setExtra(extraBean);
                    json = new Gson().toJson(conversationBean);
                    json = URLEncoder.encode(json, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    json = "";
                }

                ModoUtil.showConversation(MainActivity.this, json);
            }

            @Override
            public void accountCreate(String accountId) {
                Log.i(TAG, "调用accountCreate");
                SPUtil.getInstance(MainActivity.this).putString("mAccountId", accountId);
            }

            @Override
            public void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel) {
                Log.i(TAG, "调用roleCreate");
            }

            @Override
            public void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel,
                                  String createTimeAsSecond, Long serverId, String sdkGameId, String channelId, String sdkOpenId, String serverIndex, String vipLevel) {
                Log.i(TAG, "调用roleLogin");
                // Saves the role ids for later notification and error handling, builds the query
                // string held by ModoUtil.setmGameInfo and records the role login. mModoUserinfo
                // must already be set by loginRN.
                com.driver.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mOpenId", sdkOpenId);
                com.driver.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mRoleId", String.valueOf(roleId));
                com.driver.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mChannelId", channelId);
                com.driver.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mGameId", sdkGameId);

                ModoUtil.setmGameInfo("&roleId=" + roleId + "&roleName=" + roleName + "&roleServer=" + roleServer + "&roleLevel=" + roleLevel +
                        "&createTime=" + createTimeAsSecond + "&serverId=" + serverId + "&sdkGameId=" + sdkGameId + "&channelId=" + channelId +
                        "&sdkOpenId=" + sdkOpenId + "&serverIndex=" + serverIndex + "&vipLevel=" + vipLevel);

                ModoUtil.addRole(roleId + "", createTimeAsSecond);

                ModoUtil.addRoleLogin(MainActivity.this, getOrCreateDeviceId(), mModoUserinfo.getUserId(), roleName, mModoUserinfo.unionId, roleServer,
                        mModoUserinfo.getLoginType());
            }

            @Override
            public void roleLevelUp(String roleId, String roleName, Long roleLevel) {
                LogUtil.i(TAG, "调用roleLevelUp");
            }

            @Override
            public void certification(ConnectionBean mConnectionBean) {
                // The auth screen's result is answered on the same request as true or false.
                ModoUtil.authen(MainActivity.this, mModoUserinfo, "", new ModoAuthActivity.ModoAuthCallback() {
                    @Override
                    public void authSuc() {
                        mJConnectN.certificationResult(mConnectionBean, true);
                    }

                    @Override
                    public void authFail() {
                        mJConnectN.certificationResult(mConnectionBean, false);
                    }
                });
            }

            @Override
            public void modoSetLang(ConnectionBean mConnectionBean, String areaCode) {
                // Clears the game cache on a pool thread, then answers 1 on the UI thread.
                ExecutorMgr.getInstance().runWithPool(() -> {
                    mJConnectN.doClearGameCache();
                    MainActivity.this.runOnUiThread(() -> {
                        if (mJConnectN != null) {
                            mJConnectN.modoScoreCallback(mConnectionBean, "1");
                        }
                    });
                });
            }

            @Override
            public void loadVideo(ConnectionBean mConnectionBean, LoadVideoBean loadVideoBean) {
                // A second load while one is running is ignored and gets no answer.
                if (mIsLoadVideo) {
                    return;
                }
                mIsLoadVideo = true;

                try {
                    mMaxAdUtil.loadRewardedAd(new MaxAdUtil.LoadRewardAdListener() {
                        @Override
                        public void onSuccess() {
                            mIsLoadVideo = false;
                            mJConnectN.playVideoCallback(mConnectionBean, "1", null, null, null);
                        }

                        @Override
                        public void onFail(MaxError maxError) {
                            mIsLoadVideo = false;
                            int errorCode = maxError.getCode();
                            int code;
                            // Ad error codes map to game codes: -1009, -1000 and -1001 give 1001,
                            // 204 gives 1002, and anything else gives 1003. For example, a 204
                            // error answers "0", "1002" and "204:" followed by the message. A
                            // thrown exception also answers 1003.
                            switch (errorCode) {
                                //没网
                                case -1009:
                                case -1000:
                                case -1001:
                                    code = 1001;
                                    break;

                                case 204: //无广告
                                    code = 1002;
                                    break;

                                default:
                                    code = 1003;
                                    break;
                            }
                            mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(code), maxError.getCode() + ":" + maxError.getMessage(), null);
                        }
                    });
                } catch (Exception e) {
                    mIsLoadVideo = false;
                    int code = 1003;
                    mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(code), code + ":" + e.getMessage(), null);
                }
            }

            @Override
            public void playVideo(ConnectionBean mConnectionBean, PlayVideoBean playVideBean) {
                try {
                    mMaxAdUtil.playRewardedAd(new MaxAdUtil.PlayRewardAdListener() {
                        @Override
                        public void onSuccess(boolean isRewarded, MaxAd ad) {
                            // A view that earns the reward answers "1" with the ad; a view without
                            // a reward answers "-1".
                            mJConnectN.playVideoCallback(mConnectionBean, isRewarded ? "1" : "-1", null, null, ad);
                        }

                        @Override
                        public void onFail(MaxError maxError) {
                            int errorCode = maxError.getCode();
                            int code;
                            switch (errorCode) {
                                //没网
                                case -1009:
                                case -1000:
                                case -1001:
                                    code = 1001;
                                    break;

                                case 204: //无广告
                                    code = 1002;
                                    break;

                                default:
                                    code = 1003;
                                    break;
                            }
                            mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(code), maxError.getCode() + ":" + maxError.getMessage(), null);
                        }
                    });
                } catch (Exception e) {
                    int code = 1003;
                    mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(code), code + ":" + e.getMessage(), null);
                }
            }

            @Override
            public void playVideoErr(ConnectionBean mConnectionBean, Integer errCode, String text) {

            }

            @Override
            public void modoAppLovinMax(ConnectionBean mConnectionBean, MaxAdBean maxAdBean) {
                try {
                    // Ad revenue from the game is forwarded to Adjust and answered "1". The "0"
                    // answer happens only if the token string is empty.
                    String modoAppLovin = "YOUR_ADJUST_APP_TOKEN";
                    if (!TextUtils.isEmpty(modoAppLovin)) {
                        if (mAdjustUtil == null) {
                            mAdjustUtil = new AdjustUtil();
                        }
                        mAdjustUtil.onAdRevenuePaid(maxAdBean);
                        if (mJConnectN != null)
                            mJConnectN.modoScoreCallback(mConnectionBean, "1");
                    } else {
                        if (mJConnectN != null)
                            mJConnectN.modoScoreCallback(mConnectionBean, "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void moreShare(ConnectionBean mConnectionBean, List<String> shareType, int contentType, String path, String title, String desc, String target) {
                // A multi-target share only records the request; no share is started here.
                mShareConnnectionBean = mConnectionBean;
            }

            @Override
            public void oneShare(ConnectionBean mConnectionBean, String shareType, int contentType, String path, String title, String desc, String packageName) {
                // contentType 1 shares an image loaded from path, and 2 shares path as a link or
                // text; other values do nothing. SYSTEM uses the Android chooser and reports
                // success as soon as it opens. FACEBOOK uses ShareDialog, whose result comes
                // through registerFb. Any other type fails with 1002.
                biReport.shareClick(MainActivity.this, path);
                mShareConnnectionBean = mConnectionBean;
                if (contentType == 1) {
                    if (mHandler != null) {
                        // The loading overlay is shown through mHandler while the image downloads,
                        // and hidden on either outcome.
                        mHandler.sendEmptyMessage(SHOW);
                    }
                    new BitMapUtil().returnBitMap(MainActivity.this, path, new BitMapUtil.BitmapCallBack() {
                        @Override
                        public void success(Bitmap bitmap) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }
                            if (shareType.equals("SYSTEM")) {
                                // The bitmap is inserted into MediaStore to get a content URI for
                                // the chooser. A null result fails with 1100.
                                String image = MediaStore.Images.Media.insertImage(MainActivity.this.getContentResolver(), bitmap, null, null);
                                if (image == null) {
                                    if (mShareConnnectionBean != null && mJConnectN != null) {
                                        mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1100", "insertImage failed");
                                    }
                                    return;
                                }
                                Uri uri = Uri.parse(image);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.setType("image/*");
                                Intent intent = Intent.createChooser(shareIntent, "");
                                startActivity(intent);
                                if (mShareConnnectionBean != null && mJConnectN != null) {
                                    mJConnectN.shareCallback(mShareConnnectionBean, "success", "", "");
                                }
                            } else {
                                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                                if (shareType.equals("FACEBOOK")) {
                                    try {
                                        shareDialog.show(content);
                                    } catch (Exception e) {
                                        mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1100", "exception1:" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (mShareConnnectionBean != null && mJConnectN != null) {
                                        mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1002", "shareType is not FACEBOOK");
                                    }

                                    //记录错误日志
                                    ModoLoginHttp.getInstance().recordFbBind(MainActivity.this, "", "", getResources().getString(R.string.share_tip), 2, FbBindPresenter.fbcallback);
                                    ToastUtil.show(mContext, getResources().getString(R.string.share_tip));
                                }
                            }
                        }

                        @Override
                        public void fail(String err) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }
                            if (mShareConnnectionBean != null && mJConnectN != null) {
                                mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1001", "share pic download failure:" + err);
                            }
                        }
                    });
                } else if (contentType == 2) {
                    if (shareType.equals("SYSTEM")) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, path);
                        Intent intent = Intent.createChooser(shareIntent, title);
                        startActivity(intent);
                        if (mShareConnnectionBean != null && mJConnectN != null) {
                            mJConnectN.shareCallback(mShareConnnectionBean, "success", "", "");
                        }
                    } else {
                        Log.i("Kellerman", "shareContent:" + path);
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(path))
                                .build();
                        if (shareType.equals("FACEBOOK")) {
                            try {
                                shareDialog.show(content);
                            } catch (Exception e) {
                                mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1100", "exception2:" + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            if (mShareConnnectionBean != null && mJConnectN != null) {
                                mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1002", "shareType is not FACEBOOK");
                            }
                            ToastUtil.showMsg(mContext, getResources().getString(R.string.share_tip));
                        }
                    }
                }
            }

            @Override
            public void modoScore(ConnectionBean mConnectionBean) {
                EvaluateBean bean = new EvaluateBean();

                // evaluateType 0, 1 and 2 open the rating flow and answer "1"; type 2 also passes
                // the copywriting and the image. Any other value answers "0".
                EvaluateScoreBean extra = (EvaluateScoreBean) mConnectionBean.data;
                int evaluateType = extra.getEvaluateType();
                if (evaluateType == 1 || evaluateType == 2 || evaluateType == 0) {
                    bean.setEvaluateType(evaluateType);
                    if (evaluateType == 2) {
                        bean.setCopywriting(extra.getCopywriting());
                        bean.setImgUrl(extra.getImgUrl());
                    }
                    ModoUtil.rateNow(mContext, bean, getResources().getString(R.string.app_name));
                    if (mJConnectN != null) {
                        mJConnectN.modoScoreCallback(mConnectionBean, "1");
                    }
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.modoScoreCallback(mConnectionBean, "0");
                    }
                }
            }

            @Override
            public void showLoadingMsg(String code, String loadMsg) {
                ToastUtil.showMsg(MainActivity.this, loadMsg);
            }

            @Override
            public void modoVibrateLong(ConnectionBean mConnectionBean) {
                vibrator.vibrate(new long[]{500, 3000}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(mConnectionBean, "1");
                }
            }

            @Override
            public void modoVibrateShort(ConnectionBean mConnectionBean) {
                vibrator.vibrate(new long[]{100, 500}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(mConnectionBean, "1");
                }
            }

            @Override
            public void modoBind(ConnectionBean mConnectionBean) {
                ModoReactPersonInfoActivity.open(MainActivity.this, new OpenCenterCallback() {

                    @Override
                    public void updatePhoneNum(JsonObject modoBindPhone) {

                    }

                    //点击账号中心关闭回调
                    @Override
                    public void close() {
                        if (mJConnectN != null) {
                            mJConnectN.bindCallback(mConnectionBean, "1");
                        }
                    }
                });
            }

            @Override
            public void modoQueryBound(ConnectionBean mConnectionBean) {
                // After the first network query, the bind state is cached in preferences as "1" or
                // "0". Later queries answer from the cache without a request.
                String res = SPUtil.getInstance(mContext).getString("isFBBind");
                if (TextUtils.isEmpty(res)) {
                    ModoUtil.queryBindRN(mContext, isSuccess -> {
                        if (isSuccess) {
                            if (mJConnectN != null) {
                                mJConnectN.queryBindCallback(mConnectionBean, "1");
                                SPUtil.getInstance(mContext).putString("isFBBind", "1");
                            }
                        } else {
                            if (mJConnectN != null) {
                                mJConnectN.queryBindCallback(mConnectionBean, "0");
                                SPUtil.getInstance(mContext).putString("isFBBind", "0");
                            }
                        }
                    });
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.queryBindCallback(mConnectionBean, res);
                    }
                }
            }

            @Override
            public void modoQueryAppAgreement(ConnectionBean mConnectionBean) {
                if (SPUtil.getInstance(mContext).getBoolean("isAgreePolicy")) {
                    if (mJConnectN != null) {
                        mJConnectN.modoQueryCallback(mConnectionBean, "1", getResources().getString(R.string.agree_text));
                    }
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.modoQueryCallback(mConnectionBean, "-1", getResources().getString(R.string.agree_text));
                    }
                }
            }

            @Override
            public void modoShowAppAgreement(ConnectionBean mConnectionBean) {
                ModoReactPolicyActivity.open(MainActivity.this, new PolicyActivity.PolicyCallBack() {
                    @Override
                    public void comfirm(boolean isAgree) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(mConnectionBean, "1");
                        }
                    }

                    @Override
                    public void look(boolean isAgree) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(mConnectionBean, "0");
                        }
                    }

                    @Override
                    public void cancel(boolean isAgree) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(mConnectionBean, "-1");
                        }
                    }
                });
            }

            @Override
            public void modoAgreeAppAgreement(ConnectionBean mConnectionBean, Integer agree) {
                // 1 stores agreement and 0 stores refusal; other values change nothing. The answer
                // is "1" in every case.
                if (agree == 1) {
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", true);
                } else if (agree == 0) {
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", false);
                }
                if (mJConnectN != null) {
                    mJConnectN.modoAgreeCallback(mConnectionBean, "1");
                }
            }

            @Override
            public void modoSaveImgToLocal(ConnectionBean mConnectionBean, String path) {
                /**
                 * 将base64转换成bitmap
                 */
                biReport.clickSavePicture(MainActivity.this);

                new StringToBitMap().stringtoBitmap(path, new StringToBitMap.StringToBitmapCallbace() {
                    @Override
                    public void success(Bitmap bitmap) {
                        /**
                         * 保存图片
                         */
                        new SavePhotoUtil().saveToSystemGallery(mContext, bitmap,
                                new SavePhotoUtil.SaveToSystemCallback() {
                                    @Override
                                    public void success() {
                                        runOnUiThread(() -> {
                                            if (mJConnectN != null) {
                                                mJConnectN.savePhotoCallback(mConnectionBean, "1");
                                            }
                                        });
                                    }

                                    @Override
                                    public void fail() {
                                        runOnUiThread(() -> {
                                            if (mJConnectN != null) {
                                                mJConnectN.savePhotoCallback(mConnectionBean, "0");
                                            }
                                        });
                                    }
                                });
                    }

                    @Override
                    public void fail() {
                        runOnUiThread(() -> {
                            if (mJConnectN != null) {
                                mJConnectN.savePhotoCallback(mConnectionBean, "0");
                            }
                        });
                    }
                });
            }

            @Override
            public void sdk2Firebase(ConnectionBean mConnectionBean, FirebaseBean mFirebaseBean) {
                // Only Android events with a name are logged. Map params become a Bundle of
                // String, Integer, Double and Boolean values; other value types and non-string
                // keys are dropped. A param that is not a map logs the event without params.
                if (!TextUtils.isEmpty(mFirebaseBean.evenCode)) {
                    if ("Android".equals(mFirebaseBean.platform)) {
                        if (mFirebaseBean.param instanceof LinkedTreeMap) {
                            Bundle bundle = new Bundle();
                            for (Object key : ((LinkedTreeMap<?, ?>) mFirebaseBean.param).keySet()) {
                                if (key instanceof String) {
                                    Object value = ((LinkedTreeMap<?, ?>) mFirebaseBean.param).get(key);
                                    if (value instanceof String) {
                                        bundle.putString((String) key, (String) value);
                                    } else if (value instanceof Integer) {
                                        bundle.putInt((String) key, (Integer) value);
                                    } else if (value instanceof Double) {
                                        bundle.putDouble((String) key, (Double) value);
                                    } else if (value instanceof Boolean) {
                                        bundle.putBoolean((String) key, (Boolean) value);
                                    }
                                }
                            }

                            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(mFirebaseBean.evenCode, bundle);
                        } else {
                            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(mFirebaseBean.evenCode, null);
                        }
                    }
                }
            }

            @Override
            public void modoEnterFanPage(ConnectionBean mConnectionBean, ModoEnterFanPageBean modoEnterFanPageBean) {
                // Opens the page URL with ACTION_VIEW and answers "1" right after starting it.
                launchFacebookApp(modoEnterFanPageBean.getUrl());
                if (mJConnectN != null) {
                    mJConnectN.enterFanPageCallback(mConnectionBean, "1");
                }
            }

            @Override
            public void sdk2Adjust(String eventName) {
                Log.e("adjust", "sdk2Adjust eventName: " + eventName);
                if (mAdjustUtil != null) {
                    ConsoleLogUtil.logI("测试调用Adjust的方法：" + eventName);
                    mAdjustUtil.sdk2Adjust(eventName);
                }
            }

            @Override
            public void sdk2AdjustData(Sdk2AdjustDataBean dataBean) {
                // Callback parameters are strings, so numeric fields are joined with an empty
                // string to convert them.
                AdjustEvent event = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
                event.addCallbackParameter("game_id", dataBean.getGame_id());
                event.addCallbackParameter("channel_id", dataBean.getChannel_id());
                event.addCallbackParameter("openid", dataBean.getOpenid());
                event.addCallbackParameter("token", dataBean.getToken());
                event.addCallbackParameter("account_id", dataBean.getAccount_id() + "");
                event.addCallbackParameter("role_id", dataBean.getRole_id());
                event.addCallbackParameter("server_id", dataBean.getServer_id() + "");
                event.addCallbackParameter("server_index", dataBean.getServer_index() + "");
                event.addCallbackParameter("role_lvl", dataBean.getRole_lvl() + "");
                Adjust.trackEvent(event);
            }

            @Override
            public void customEvent(ConnectionBean mConnectionBean, String eventName, Map<String, String> map) {
                // Answers "1" when the event was forwarded and "0" when there is no AdjustUtil.
                if (mAdjustUtil != null) {
                    mAdjustUtil.customEvent(eventName, map);
                    mJConnectN.modoStatusCallback(mConnectionBean, "1");
                } else {
                    mJConnectN.modoStatusCallback(mConnectionBean, "0");
                }
            }

            @Override
            public void zipDownloadSuccess() {
                if (mBiReport != null) {
                    mBiReport.AppSecLoadingReport(MainActivity.this, "下载游戏");
                }
            }

            @Override
            public void unZipSuccess() {
                if (mBiReport != null) {
                    mBiReport.AppSecLoadingReport(MainActivity.this, "解压游戏");
                }
            }

            @Override
            public void clearCache(ConnectionBean mConnectionBean) {
                // Same confirm-and-reload flow as the repair button, but the answer goes to this
                // request.
                ModoReactPopupActivity.open(MainActivity.this, "cache", new ModoReactPopupActivity.PopupCallBack() {
                    @Override
                    public void reload() {
                        ExecutorMgr.getInstance().runWithPool(() -> {
                            if (mJConnectN != null) {
                                mJConnectN.doClearGameCache();
                            }
                            MainActivity.this.runOnUiThread(() -> {
                                if (mJConnectN != null) {
                                    mJConnectN.popupCallback(mConnectionBean, 1);
                                }
                                clearCacheReload();
                            });
                        });
                    }

                    @Override
                    public void close() {
                        if (mJConnectN != null) {
                            mJConnectN.popupCallback(mConnectionBean, 0);
                        }
                    }
                });
            }

            @Override
            public void sdkOnEventInit(ConnectionBean mConnectionBean) {
                // Push setup starts only when the game asks for it.
                FCMPushManager.getIntance().init(mContext, "modo_hzw");
            }

            @Override
            public void modoPushRedDot(ConnectionBean mConnectionBean, PushRedDotBean pushRedDotBean) {
                // Red-dot data is saved as JSON. The count, after setMsgCount adjusts it, becomes
                // the launcher badge.
                String jsonData = new Gson().toJson(pushRedDotBean);
                com.gn.sdk.util.SPUtil.getInstance(MainActivity.this).putString("modoPushRedDot", jsonData);

                int count = pushRedDotBean.redPoint;
                count = FloatingLogcatView.get().setMsgCount(count);
                FCMBadgeUtil.applyBadgeCount(MainActivity.this, count);

                if (mJConnectN != null) {
                    mJConnectN.pushRedDotCallback(mConnectionBean, "1");
                }
            }

            @Override
            public void modoQueryAuthStatus(ConnectionBean mConnectionBean) {
                if (mJConnectN != null) {
                    // Answers "1" when notifications are allowed and "0" otherwise.
                    mJConnectN.modoQueryAuthStatusCallback(mConnectionBean, FCMNoticeUtil.isPermissionOpen(MainActivity.this.mContext) ? "1" : "0");
                }
            }

            @Override
            public void modoShowNotifyAuth(ConnectionBean mConnectionBean) {
                // The request is kept for the ONRESUME handler, which reports the real state once
                // the activity is back in front. If the prompt's own callback fires first, it
                // answers "-1" and clears the request.
                mNoticeConnnectionBean = mConnectionBean;
                ModoReactPushAuthActivity.open(MainActivity.this, new ModoReactPushAuthActivity.PushAuthListener() {
                    @Override
                    public void onCallback(String callback) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowNotifyAuthCallback(mNoticeConnnectionBean, "-1");
                            mNoticeConnnectionBean = null;
                        }
                    }
                });
            }

            @Override
            public void cdnListLog(List<String> cdnList, List<CdnBean> cdnProbeList) {
                try {
                    // Null lists are replaced with empty ones, so the log line always holds two
                    // JSON arrays.
                    if (cdnList == null) {
                        cdnList = new ArrayList<>();
                    }
                    if (cdnProbeList == null) {
                        cdnProbeList = new ArrayList<>();
                    }
                    clientLog("cdnList: " + new Gson().toJson(cdnList) + ", cdnProbeList:" + new Gson().toJson(cdnProbeList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cdnDownloadLog(String url) {
                try {
                    clientLog("cdnList download success url: " + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void forum(BombomBean bean) {
                // Opens the fixed community app if it is installed; otherwise opens the store page
                // given in the bean.
                if (CheckAPK.isAppInstalled(mContext, "com.modocommunity.android")) {
                    CheckAPK.openLaunchAPk(mContext, "com.modocommunity.android");
                } else {
                    CheckAPK.rateStoreApp(mContext, bean.getAppUrl(), bean.getPackageName());
                }
            }

            @Override
            public void modoLoadGameVideo(ConnectionBean mConnectionBean, ModoPlayGameVideoBean modoPlayGameVideoBean) {
                // Lookup order for the video: bundled assets under game/, then opening_video.mp4
                // in the download directory, then a download from mGameDomain plus the path. A
                // download answers later through downLoadUtils, using
                // mPlayGameVideoConnectionBean.
                Log.i("MainActivitt", "========= modoLoadGameVideo ===========" + modoPlayGameVideoBean.path);
                mPlayGameVideoConnectionBean = mConnectionBean;
                beanPath = modoPlayGameVideoBean.path;

                //检查资源是否存在
                isResExists = isAssetsFileExists("game/" + beanPath);

                if (isResExists) {
                    if (mJConnectN != null) {
                        mJConnectN.modoLoadGameVideoCallback(mConnectionBean, "1");
                    }

                } else {

                    saveLoadpagePath = FileUtil.getDir(MainActivity.this, isHaveWriteExtPermisson, "hzwDownload");
                    if (TextUtils.isEmpty(saveLoadpagePath)) {
                        if (mJConnectN != null) {
                            mJConnectN.modoLoadGameVideoCallback(mConnectionBean, "0");
                        }
                        return;
                    }
                    File videoFile = new File(saveLoadpagePath + OPENINGVIDEO_NAME);
                    if (videoFile.exists()) {
                        isSdExists = true;
                        if (mJConnectN != null) {
                            mJConnectN.modoLoadGameVideoCallback(mConnectionBean, "1");
                        }
                    } else {
                        String beanUrl = mGameDomain + beanPath;
                        downLoadUtils(beanUrl, OPENINGVIDEO_NAME, saveLoadpagePath, "openingVideo");
                    }
                }
            }

            @Override
            public void modoPlayGameVideo(ConnectionBean mConnectionBean, ModoPlayGameVideoBean modoPlayGameVideoBean) {
                mPlayGameVideoConnectionBean = mConnectionBean;

                // When DeviceUtil.getCanUseMemory reports 1024 or less, the video is skipped and
                // answered "1" at once.
                if (DeviceUtil.getCanUseMemory(MainActivity.this) <= 1024) {
                    mJConnectN.modoPlayGameVideoCallback(mPlayGameVideoConnectionBean, "1");
                    return;
                }

                beanPath = modoPlayGameVideoBean.path;

                boolean isArabic = Locale.getDefault().getLanguage().startsWith("ar");
                // The player receives the flags left by the last load request. Its result comes
                // back in onActivityResult under PlayGameVideoActivity.REQUEST_CODE.
                PlayGameVideoActivity.open(MainActivity.this, isResExists, isNetworkExists, isSdExists, beanPath, saveLoadpagePath, isArabic);

            }

            @Override
            public void modoBindEmail(ConnectionBean mConnectionBean) {
                // Binding answers through bindEmailCallback with the returned code on success, and
                // through modoStatusCallback with "0" on failure.
                ModoReactBindEmailActivity.open(mContext, "bind", new ModoReactBindEmailActivity.ModoEventCallback() {
                    @Override
                    public void success(String code) {
                        mJConnectN.bindEmailCallback(mConnectionBean, "1", code);
                    }

                    @Override
                    public void fail() {
                        mJConnectN.modoStatusCallback(mConnectionBean, "0");
                    }
                }, false);
            }

            @Override
            public void UnModoBindEmail(ConnectionBean connectionBean) {
                // Unbinding answers through modoStatusCallback only: "1" on success and "0" on
                // failure.
                ModoReactBindEmailActivity.open(mContext, "cancleBind", new ModoReactBindEmailActivity.ModoEventCallback() {
                    @Override
                    public void success(String code) {
                        mJConnectN.modoStatusCallback(connectionBean, "1");
                    }

                    @Override
                    public void fail() {
                        mJConnectN.modoStatusCallback(connectionBean, "0");
                    }
                }, false);
            }

            @Override
            public void modoCallRN(ConnectionBean mConnectionBean, String data) {
                // Opens a React component with the game's data. Success reuses bindEmailCallback
                // to carry the code back.
                ModoComponentsActivity.open(mContext, data, new ModoComponentsActivity.ModoEventCallback() {
                    @Override
                    public void success(String code) {
                        mJConnectN.bindEmailCallback(mConnectionBean, "1", code);
                    }

                    @Override
                    public void fail() {
                        mJConnectN.modoStatusCallback(mConnectionBean, "0");
                    }
                }, true);
            }
        });
    }


    //跳转facebook粉丝
    private void launchFacebookApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }


    final String getOrCreateDeviceId() {
        // Order of preference: the stored id, then CommonUtil.getDeviceId, then a new UUID. The
        // result is written back on every call, so once stored the same id is returned across
        // calls and launches.
        String deviceId = SPUtil.getInstance(this).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getDeviceId(this);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtil.getMyUUID();
            }
        }
        SPUtil.getInstance(this).putString("deviceId", deviceId);
        Log.e("deviceId", deviceId);
        return deviceId;
    }

    private void exit() {
        // Stops the engine and removes any pending back-press reset. System.exit then ends the
        // process, so static state such as mGameDomain starts fresh on the next launch.
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        mHandler.removeMessages(FINISH_APP);
        finish();
        System.exit(0);
    }

    @Override
    protected void onPause() {
        // The engine pauses with the activity. The ADPF listener is removed on API 29+ and
        // registered again in onResume.
        super.onPause();
        if (this.nativeAndroid != null) {
            this.nativeAndroid.pause();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            adpfManager.unregisterListener(getApplicationContext());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any vibration pattern still running when the activity leaves the screen.
        vibrator.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.nativeAndroid != null) {
            this.nativeAndroid.resume();
        }
        if (mHandler != null) {
            // ONRESUME is sent instead of acting here, so the settings and notification checks run
            // after onResume returns.
            mHandler.sendEmptyMessage(ONRESUME);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            adpfManager.registerListener(getApplicationContext());
        }
    }

    private void initMAXSdk(Context context) {

        // Unity privacy metadata is written once per install, guarded by the unityprivacy flag.
        // AppLovin starts from a pool thread; its completion, or any exception, moves to the UI
        // thread and continues in permissionCheckExt, where a null config shows the protocol
        // screen with no region.
        ExecutorMgr.getInstance().runWithPool(() -> {
            try {
                if (!SPUtil.getInstance(MainActivity.this).getBoolean("unityprivacy")) {
                    setUnityMeta("privacy.mode", "mixed");
                    setUnityMeta("user.nonbehavioral", true);
                    SPUtil.getInstance(MainActivity.this).putBoolean("unityprivacy", true);
                }

                AppLovinSdk.getInstance(this).setMediationProvider("max");

                AppLovinSdk.initializeSdk(this, appLovinSdkConfiguration -> {
                    MainActivity.this.runOnUiThread(() -> {
                        permissionCheckExt(MainActivity.this, appLovinSdkConfiguration);
                    });
                });
            } catch (Exception e) {
                MainActivity.this.runOnUiThread(() -> {
                    permissionCheckExt(MainActivity.this, null);
                });
            }
        });
    }

    private void setUnityMeta(String key, Object value) {
        // Failures are only logged, so a metadata error never stops startup.
        try {
            MetaData meta = new MetaData(this);
            meta.set(key, value);
            meta.commit();
        } catch (Exception exception) {
            Log.e("TAG", "MetaData mode Exception: " + exception);
        }
    }

    private void permissionCheckExt(Activity activity, AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // Below API 23 permissions are granted at install, so init runs directly. Otherwise init
        // runs when the permissions are already held. On the first launch without them, the
        // privacy screen is chosen from AppLovin's consent state (EU under GDPR, California for a
        // US user outside it, plain otherwise), and its listener requests permissions afterwards.
        // Later launches request them directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission(mNeedPermissions)) {
                isCheckPermission = true;
                init();
            } else {
                boolean firstPermission = SPUtil.getInstance(this).getBoolean("firstPermission");
                if (!firstPermission) {
                    if (appLovinSdkConfiguration == null) {
                        FlowMgr.getInstance().showCacheProtocol(activity, "", modoRNCacheProtocolListener);
                    } else if (appLovinSdkConfiguration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                        /**
                         * GDPR（EU）
                         */
                        FlowMgr.getInstance().showCacheProtocol(activity, "EU", modoRNCacheProtocolListener);
                    } else if (appLovinSdkConfiguration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                        /**
                         * CCPA
                         */
                        String countryCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
                        if (TextUtils.equals(countryCode.toUpperCase(), "US")) {
                            //弹出California提示框
                            FlowMgr.getInstance().showCacheProtocol(activity, "California", modoRNCacheProtocolListener);
                        } else {
                            FlowMgr.getInstance().showCacheProtocol(activity, "", modoRNCacheProtocolListener);
                        }
                    } else {
                        FlowMgr.getInstance().showCacheProtocol(activity, "", modoRNCacheProtocolListener);
                    }
                    SPUtil.getInstance(this).putBoolean("firstPermission", true);
                } else {
                    isCheckPermission = true;
                    requesPermission();
                }
            }
        } else {
            isCheckPermission = true;
            init();
        }
    }

    private void requesPermission() {
        // A grant or a failure both continue to init(); a storage failure only sets
        // isHaveWriteExtPermisson to false. A denial restarts the activity, and because
        // firstPermission is already set, the restart requests the permissions again.
        ConsoleLogUtil.logI("验证授权：checkPermission");
        setPremissionsCallback(new PremissionsCallback() {
            @Override
            public void premissionSuccess(String premission) {
                isCheckPermission = true;
                Log.e("requesPermission", "requesPermission= " + premission);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(premission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(premission)) {
                    isHaveWriteExtPermisson = true;
                }
                init();
            }

            @Override
            public void premissionDeny(String premission) {
                //当前权限被拒绝了
                Log.e("dd", "restart");
                finish();
                restartApp(MainActivity.this);
            }

            @Override
            public void premissionFailed(String premission) {
                isCheckPermission = true;
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(premission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(premission)) {
                    isHaveWriteExtPermisson = false;
                }
                init();
            }
        });
        requestPermissions(getResources().getString(R.string.permissions), mNeedPermissions);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Facebook share results go to callbackManager first. The game-video result code is then
        // answered as a string, and FlowMgr sees every result.
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + intent);
        try {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestCode == PlayGameVideoActivity.REQUEST_CODE) {
            if (mPlayGameVideoConnectionBean != null && mJConnectN != null) {
                mJConnectN.modoPlayGameVideoCallback(mPlayGameVideoConnectionBean, String.valueOf(resultCode));
            }
        }
        FlowMgr.getInstance().onActivityResult(this, requestCode, resultCode, intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // Order for a back press: an open FlowMgr screen takes it first. Next comes the game,
            // when isAndroidBtnBack is set, and the press is forwarded only once JS is ready.
            // Otherwise a second press within 2000 ms exits and a single press shows the tip.
            // Repeats from a held key fall through to the default.
            if (FlowMgr.getInstance().onBackPressed()
            ) {
                return true;
            }

            if (isAndroidBtnBack && mJConnectN != null) {
                if (mJConnectN.mIsJsReady) {
                    mJConnectN.modoOnEvent();
                }
                return true;
            }

            if (!isExit) {
                isExit = true;
                ToastUtil.showMsg(getApplicationContext(), getResources().getString(R.string.tips_exit));
                mHandler.sendEmptyMessageDelayed(FINISH_APP, 2000);
            } else {
                exit();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removing every handler message stops delayed logins, load reports and back-press resets
        // from running after destroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mGooglePayUtil != null) {
            mGooglePayUtil.destroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("appid", ModoUtil.getAppid());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String appid = savedInstanceState.getString("appid");
        if (!TextUtils.isEmpty(appid)) {
            ModoUtil.setAppId(appid);
        }
    }

    /**
     * Finishes and starts a new MainActivity with clearcache set, which initEgret reads to clear
     * the engine cache.
     */
    public void clearCacheReload() {
        showHideBall();
        finish();
        if (null == getPackageManager()) {
            return;
        }
        Intent launchIntent = new Intent(this, MainActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.putExtra("clearcache", true);
        startActivity(launchIntent);
    }

    private void downLoadUtils(String downloadurl, String saveSerialName, String paths, String type) {
        // Downloads to paths plus saveSerialName and reports by type. loadPage saves or clears the
        // loading-image keys; openingVideo sets isSdExists and answers the pending video request.
        // Progress is sampled every 500 ms, so at most one status per half second reaches the main
        // thread.
        Log.e("downLoadUtils", "downLoadUtils == " + downloadurl + ",saveName===" + saveSerialName + ",saveDir==" + paths + ",downloadType===" + type);

        RxDownload.getInstance(mContext)
                //最多同时下载数
                .maxThread(3)
                //设置下载失败时的重试次数
                .maxRetryCount(2)
                //第一个参数为文件的链接
                .download(downloadurl, saveSerialName, paths)
                .subscribeOn(Schedulers.io())
                .sample(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The shared field tracks the latest download, while mDisposable keeps
                        // this download's subscription for onComplete.
                        disposable = d;
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(DownloadStatus downloadStatus) {
                        LogUtil.e(TAG, "下载进度：" + downloadStatus.getPercent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "下载失败：" + e.getMessage());
                        // A failed loading-image download clears both keys, so the next game-info
                        // response tries again.
                        if ("loadPage".equals(type)) {
                            SPUtil.getInstance(mContext).putString(LOADPAGE_LOCAL_SP_KEY, "");
                            SPUtil.getInstance(mContext).putString(LOADPAGE_LASTURL_SP_KEY, "");
                        } else if ("openingVideo".equals(type)) {
                            isSdExists = false;
                            if (mJConnectN != null) {
                                mJConnectN.modoLoadGameVideoCallback(mPlayGameVideoConnectionBean, "0");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e(TAG, "下载完成");
                        // The path and the full URL are stored together: queryGameInfo compares
                        // the URL, and onCreate shows the file at the path.
                        if ("loadPage".equals(type)) {
                            String loadpagePath = paths + saveSerialName;
                            SPUtil.getInstance(mContext).putString(LOADPAGE_LOCAL_SP_KEY, loadpagePath);
                            SPUtil.getInstance(mContext).putString(LOADPAGE_LASTURL_SP_KEY, downloadurl);
                        } else if ("openingVideo".equals(type)) {
                            isSdExists = true;
                            if (mJConnectN != null) {
                                mJConnectN.modoLoadGameVideoCallback(mPlayGameVideoConnectionBean, "1");
                            }
                        }
                        // Each download disposes its own subscription, not the one that
                        // subscribed most recently.
                        Utils.dispose(mDisposable);
                    }
                });
    }


    public static String getDomain(String url) {
        try {
            URL u = new URL(url);
            return u.getProtocol() + "://" + u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }

    private ImageView loadingIv;

    private void showLoadingImg(String loadingImgPath) {
        // Memory and disk caches are skipped, so a new image saved under the same file name shows
        // instead of an older cached copy.
        RequestOptions options = new RequestOptions().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(mContext).load(loadingImgPath).apply(options).into(loadingIv);
    }

    /**
     * 验证assets的资源是否存在
     */
    private boolean isAssetsFileExists(String url) {
        // Probes the path under assets/ through the class loader and closes the stream at once;
        // only existence is returned.
        InputStream is = getClass().getClassLoader().getResourceAsStream("assets/" + url);
        if (is != null) {
            try {
                is.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private ArrayList<String> mEgretErrorList;


    /**
     * 设置语言
     */
    private void setI18nUtil(boolean isRTL) {
        // RTL follows whether rnLang is "ara", and the stored value becomes "Arabic" or "other".
        // If an earlier value exists and differs, the application's mReactNativeHost is dropped.
        // For example, a stored "other" followed by "ara" clears it, while a first run with
        // nothing stored does not.
        String rtl = SPUtil.getInstance(this).getString("rtl");
        I18nUtil sharedI18nUtilInstance = I18nUtil.getInstance();
        sharedI18nUtilInstance.forceRTL(this, isRTL);
        sharedI18nUtilInstance.allowRTL(this, isRTL);
        String newRtl = "other";
        if (isRTL) {
            newRtl = "Arabic";
        }
        SPUtil.getInstance(this).putString("rtl", newRtl);

        if (!rtl.isEmpty() && !rtl.equals(newRtl)) {
            ((MyApplication) getApplication()).mReactNativeHost = null;
        }
    }

    private void clientLog(String msg) {
        // Uploads the log line with the device id appended; the response is ignored.
        String deviceId = ModoMainActivity.getDeviceId(this);
        ModoLoginHttp.getInstance().uploadClientLog(this, msg + ",deviceId:" + deviceId, new Callback<ModoBaseJson>() {
            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {

            }
        });
    }

    private void startChatClientService(String logDomain, String debugKey) {
        // Starts the log websocket service with the debug domain and key taken from the config.
        Intent chatClientIntent = new Intent(mContext, LogWebsocketService.class);
        chatClientIntent.putExtra("log_domain", logDomain);
        chatClientIntent.putExtra("debug_key", debugKey);
        startService(chatClientIntent);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // The React Native back fallback is posted on EventBus as code 55 for another subscriber
        // to handle.
        Message message = Message.obtain();
        message.what = 55;
        EventBus.getDefault().post(message);
    }

    private PermissionListener mReactPermissionListener;

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Only the latest listener is kept. It receives the next permission result and is then
        // cleared, so overlapping requests lose the earlier listener.
        mReactPermissionListener = listener;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mReactPermissionListener != null) {
            mReactPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mReactPermissionListener = null;
        }
    }

    private int mChannelId = -1;
    private int mReportGameId;

    final void setRepairBtnRequest(String step) {
        // biReport is required as well; it exists only after queryAppConfig has run.
        if (mChannelId == -1 || biReport == null) {
            return;
        }
        biReport.repairBtnRequest(this, mChannelId, mReportGameId, step, FirstStartUtil.getFirstStart(mContext), new ReportHelper.BiInterface() {
            @Override
            public void success() {
                Log.i(TAG, step + "上报 success");
            }

            @Override
            public void fail() {
                Log.i(TAG, step + "上报 fail");
            }

            @Override
            public void UUidTimeOut() {
                Log.i(TAG, step + "上报 UUidTimeOut");
            }
        });
    }

    private void showMaintenanceDialog(String gameId, String title, String content) {
        // Shows a single maintenance dialog and, while fewer than 10 retries have been made,
        // queries the config again after 60 s; a valid response closes the dialog. The gameId
        // parameter is the area passed on to queryAppConfig.
        if (dialogShowTime < 10) {
            runOnUiThread(() -> {
                if (!isFinishing() && null == sdkMaintenanceDialog) {
                    sdkMaintenanceDialog = new SdkMaintenanceDialog(MainActivity.this);
                    sdkMaintenanceDialog.show();
                    sdkMaintenanceDialog.setConent(title, content);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogShowTime++;
                        queryAppConfig(gameId);
                    }
                }, 1000 * 60);
            });
        }
    }

    SdkMaintenanceDialog sdkMaintenanceDialog;

    private ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener modoRNCacheProtocolListener = new ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener() {
        // Privacy result: "EU" sets AppLovin user consent and "California" sets the do-not-sell
        // flag, both from isAgree. The screen then closes and the permission request follows.
        @Override
        public void callback(Context activity, Object ref, String type, boolean isAgree) {

            /**
             * GDPR：设置AppLovin用户同意标志
             */
            if (type.contains("EU")) {
                AppLovinPrivacySettings.setHasUserConsent(isAgree, activity);
            }

            /**
             * CCPA：设置AppLovin是否禁止出售用户信息
             */
            if (type.contains("California")) {
                AppLovinPrivacySettings.setDoNotSell(isAgree, activity);
            }

            if (ref instanceof ReactCacheProtocol) {
                ((ReactCacheProtocol) ref).finish();
            } else {
                ((Activity) activity).finish();
            }
            requesPermission();

        }

        // Closes the screen and requests permissions without touching the privacy flags. When
        // neither a ReactCacheProtocol nor an Activity is given, it does neither.
        @Override
        public void finish(Context activity, Object ref) {

            if (ref instanceof ReactCacheProtocol) {
                ((ReactCacheProtocol) ref).finish();
                requesPermission();

            } else if (activity instanceof Activity) {
                ((Activity) activity).finish();
                requesPermission();
            }

        }
    };

}
