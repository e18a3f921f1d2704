/*
 * Hosts the React Native "login" screen and connects its messages to the native login flow. open()
 * stores the caller's callback in a static field and starts the activity. onEvenMainThread
 * receives events from the React side and sends them to handlers that save the user in SPUtil, set
 * the token, report to the callback and close the screen. Closing needs mClose set first, because
 * finish() ignores every call made while it is false. getLanchBundle passes the stored user and
 * account history to the React component as launch props.
 */
package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.driver.driverlibrary.ExecutorMgr;
import com.driver.driverlibrary.bean.InitQueryAppBean;
import com.driver.driverlibrary.util.DeviceUtil;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.gn.sdk.bean.AgreementBean;
import com.gn.sdk.bean.ModoUserinfo;
import com.gn.sdk.bean.RNBean;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.presenter.ModoMainPresenter;
import com.gn.sdk.rn.NativeToRNModule;
import com.gn.sdk.ump.AdmobUmp;
import com.gn.sdk.util.LoadingUtil;
import com.gn.sdk.util.SPUtil;
import com.gn.sdk.util.SaveLoginUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.partials.ReactNativeNetworkBridge;
import com.safedk.android.utils.Logger;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ModoReactLoginActivity extends ModoReactBaseActivity implements ModoMainPresenter.ModoMainCallback {

    /**
     * Gate for finish(): only handlers that set this true can close the screen, such as the login
     * success handlers and initError.
     */
    protected boolean mClose;

    /**
     * Static, so it is shared by every instance and replaced on each open() call; all login
     * results and init failures are reported through it.
     */
    protected static ModoMainActivity.ModoLoginCallback mModoLoginCallback;

    private static InitQueryAppBean.DataDTO mRnData;

    private ModoMainPresenter mPresenter;


    /**
     * The callback is stored before the activity starts, so it is already set when the first React
     * event arrives.
     */
    public static void open(Context context, ModoMainActivity.ModoLoginCallback callback) {
        Intent intent = new Intent(context, ModoReactLoginActivity.class);
        mModoLoginCallback = callback;
        safedkStartActivity(context, intent);
    }


    public static void open(Context context, InitQueryAppBean.DataDTO rnData, ModoMainActivity.ModoLoginCallback callback) {
        Intent intent = new Intent(context, ModoReactLoginActivity.class);
        mModoLoginCallback = callback;
        mRnData = rnData;
        safedkStartActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is both the presenter's view and its callback, which is why the
        // ModoMainCallback methods further down are implemented here.
        mPresenter = new ModoMainPresenter(this, this);
        AppManager.addActivity(this);
    }

    /**
     * Caches the agreement under the last path segment of the URL, e.g. ".../docs/terms.html"
     * becomes filesDir/terms.html, and reports the local path to React.
     */
    private void downloadAgreementFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File agreementFile = new File(getFilesDir().getPath() + "/" + url.substring(url.lastIndexOf("/") + 1));
        String agreementUrl = SPUtil.getInstance(mActivity).getString("agreementUrl");
        // A new download happens when the file is missing or the URL differs from the one last
        // recorded. If two URLs share a file name, the newer one overwrites the file.
        if (!agreementFile.exists() || !agreementUrl.equals(url)) {
            Request request = new Request.Builder().url(url).build();
            OkHttpClient okhttp = new OkHttpClient();
            // Runs asynchronously, so the callbacks below run off the UI thread and each one
            // reports through downloadAgreementComplete or downloadAgreementFail.
            ReactNativeNetworkBridge.okhttp3CallEnqueue(okhttp.newCall(request), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    downloadAgreementFail();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    BufferedSink sink = null;
                    try {
                        if (!response.isSuccessful()) {
                            response.close();
                            downloadAgreementFail();
                            return;
                        }
                        File outputFile = new File(getFilesDir().getPath(), url.substring(url.lastIndexOf("/") + 1));
                        sink = Okio.buffer(Okio.sink(outputFile));
                        sink.writeAll(response.body().source());
                        sink.close();
                        // The URL is recorded only after writeAll finishes, so a failed download
                        // of a new URL leaves the old value and is retried on the next request.
                        SPUtil.getInstance(mActivity).putString("agreementUrl", url);
                        downloadAgreementComplete(outputFile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        downloadAgreementFail();
                    } finally {
                        if (sink != null) {
                            sink.close();
                        }
                    }
                }
            });
        } else {
            downloadAgreementComplete(agreementFile.getPath());
        }
    }

    /**
     * Sends {event: agreementDownload, status: success, data: {path}} to the current React
     * context, the same event name React used for the request.
     */
    private void downloadAgreementComplete(String path) {
        WritableMap rnMapdata = Arguments.createMap();
        rnMapdata.putString("event", "agreementDownload");
        rnMapdata.putString("status", "success");
        WritableMap data = Arguments.createMap();
        data.putString("path", path);
        rnMapdata.putMap("data", data);
        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), rnMapdata);
    }

    /**
     * The failure message has the same event name but no data map, so the React side must check
     * status before reading a path.
     */
    private void downloadAgreementFail() {
        WritableMap rnMapdata = Arguments.createMap();
        rnMapdata.putString("event", "agreementDownload");
        rnMapdata.putString("status", "fail");
        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), rnMapdata);
    }

    @Override
    protected void onEvenMainThread(int key, Object data) {
        // For key 17, data holds a JSON object whose "event" string chooses the handler. When no
        // callback is set, every such event is dropped, including agreementDownload and the
        // protocol choices.
        if (key == 17) {
            if (mModoLoginCallback == null) {
                return;
            }
            RNBean rnBean;
            String event = new JsonParser().parse(data.toString()).getAsJsonObject().get("event").getAsString();
            switch (event) {
                // All six login events share one handler. It parses the payload as
                // RNBean<ModoUserinfo>, so each must carry the user fields there.
                case "lineLogin":
                case "modoLogin":
                case "deviceLogin":
                case "fbLogin":
                case "twitterLogin":
                case "wechatLogin":
                    loginSuccess(data);
                    break;
                case "verifyTokenSuccess":
                    verifyTokenSuccess(data);
                    break;
                case "successofficialUrl":
                    successofficialUrl(data);
                    break;
                case "toSetting":
                    toSetting(mActivity);
                    break;
                case "requestLineData":
                    lineLogin("requestLineData");
                    break;
                case "requestWechatData":
                    wechatLogin("requestWechatData");
                    break;
                case "requestFbData":
                    fbLogin("requestFbData");
                    break;
                case "requestTwitterData":
                    twitterLogin("requestTwitterData");
                    break;
                case "agreementDownload":
                    // The payload's data.path holds the agreement URL, not a local path;
                    // downloadAgreementFile turns it into one.
                    rnBean = new Gson().fromJson(data.toString(), new TypeToken<RNBean<AgreementBean>>() {
                    }.getType());
                    downloadAgreementFile(((AgreementBean) rnBean.data).path);
                    break;
                case "showCustomerService":
                    showCustomerService(data);
                    break;
                case "showUMP":
                    AdmobUmp.getInstance(mActivity).showUmp(mActivity, 2);
                    break;
                case "initError":
                    // mClose must be set before finish(), or the override would ignore the call;
                    // the callback then learns that initialisation failed.
                    mClose = true;
                    finish();
                    mModoLoginCallback.loginInitFail();
                    break;
                case "protocolAgree":
                    SPUtil.getInstance(mActivity).putBoolean("isAgreePolicy", true);
                    finish();
                    break;
                case "protocolReject":
                    SPUtil.getInstance(mActivity).putBoolean("isAgreePolicy", false);
                    finish();
                    break;
                default:
                    break;
            }
        } else if (key == 100009) {
            wechatLoginSuccess(data.toString());
        } else if (key == 100010) {
            wechatLoginFailure(data.toString());
        } else if (key == 96) {
            // The cast expects an Integer payload for key 96. The consent form is shown only when
            // that value is 2.
            if ((int) data == 2) {
                AdmobUmp.getInstance(mActivity).showUmp(mActivity, 0);
            }
        }
    }

    /**
     * Saves the user, resets the bind and switch-account flags, sets the global token and reports
     * success before the screen closes.
     */
    private void loginSuccess(Object data) {
        RNBean<ModoUserinfo> userBean = mGson.fromJson(data.toString(), new TypeToken<RNBean<ModoUserinfo>>() {
        }.getType());
        Gson gson = new Gson();
        SPUtil.getInstance(mActivity).putString("local_user", gson.toJson(userBean.data));
        SPUtil.getInstance(mActivity).putString("isFBBind", "");
        SPUtil.getInstance(mActivity).putString("isSwitchAccount", "0");
        ModoUtil.setToken(userBean.data.getToken());
        mModoLoginCallback.success(userBean.data);

        if (!userBean.event.equals("verifyTokenSuccess")) {
            // Credentials are saved on a pool thread, and the screen closes on the UI thread only
            // after savePwd returns. Closing earlier could end the screen before the account
            // history is written.
            ExecutorMgr.getInstance().runWithPool(() -> {
                SaveLoginUtil.savePwd(mActivity, userBean.data.username, userBean.data.password, userBean.data.loginType);
                runOnUiThread(() -> {
                    mClose = true;
                    finish();
                });
            });
        } else {
            mClose = true;
            finish();
        }
    }

    /**
     * Merges the new token into the stored user rather than replacing it. Fields saved from the
     * earlier full login, such as username and password, are kept and only token and platform are
     * updated.
     */
    private void verifyTokenSuccess(Object data) {
        RNBean<ModoUserinfo> userBean = mGson.fromJson(data.toString(), new TypeToken<RNBean<ModoUserinfo>>() {
        }.getType());
        Gson gson = new Gson();
        ModoUtil.setToken(userBean.data.getToken());
        String local_user = SPUtil.getInstance(mActivity).getString("local_user");
        ModoUserinfo local_modoUserinfo = new ModoUserinfo();
        // The "null" check matters because loginSuccess writes gson.toJson of a null object as the
        // text "null" instead of an empty value.
        if (TextUtils.isEmpty(local_user) || "null".equals(local_user)) {
            local_modoUserinfo = userBean.data;
        } else {
            local_modoUserinfo = JSON.parseObject(local_user, ModoUserinfo.class);
            local_modoUserinfo.setToken(userBean.data.getToken());
            local_modoUserinfo.setPlatform(userBean.data.getPlatform());
        }
        SPUtil.getInstance(mActivity).putString("local_user", gson.toJson(local_modoUserinfo));
        SPUtil.getInstance(mActivity).putString("isFBBind", "");
        SPUtil.getInstance(mActivity).putString("isSwitchAccount", "0");
        mModoLoginCallback.success(local_modoUserinfo);

        // Unlike loginSuccess, this path also asks the callback to show the consent form before
        // closing.
        mModoLoginCallback.showUmp();

        mClose = true;
        finish();
    }

    @Override
    public Bundle getLanchBundle() {
        Bundle bundle = super.getLanchBundle();
        String local_user = SPUtil.getInstance(mActivity).getString("local_user");
        Bundle modoUserinfo = new Bundle();
        if (!TextUtils.isEmpty(local_user) && !"null".equals(local_user)) {
            ModoUserinfo userinfo = JSON.parseObject(local_user, ModoUserinfo.class);

            modoUserinfo.putString("nickName", userinfo.getNickName());
            modoUserinfo.putString("username", userinfo.getUserName());
            modoUserinfo.putString("openId", userinfo.getOpenId());
            modoUserinfo.putString("phone", userinfo.getPhone());
            modoUserinfo.putString("headImgUrl", userinfo.getHeadImgUrl());
            modoUserinfo.putString("password", userinfo.getPassword());
            modoUserinfo.putString("token", userinfo.getToken());
            modoUserinfo.putString("loginType", userinfo.getLoginType());
            modoUserinfo.putString("signature", userinfo.getSignature());
            modoUserinfo.putString("timestamp", userinfo.getTimestamp());
            modoUserinfo.putString("userId", userinfo.getUserId());
            // Concatenation turns the auth value into a string, so React always receives string
            // fields in lastLoginInfo.
            modoUserinfo.putString("isNameAuth", userinfo.getIsNameAuth() + "");
            modoUserinfo.putString("unionId", userinfo.unionId);
            modoUserinfo.putString("deviceId", userinfo.getDeviceId());
            bundle.putBundle("lastLoginInfo", modoUserinfo);
            // The top-level token is left out while isSwitchAccount is "1", though lastLoginInfo
            // still carries it. The login handlers reset the flag to "0".
            if (!"1".equals(SPUtil.getInstance(mActivity).getString("isSwitchAccount"))) {
                bundle.putString("token", userinfo.getToken());
            }
        }
        bundle.putString("deviceName", DeviceUtil.getPhoneBrandModel());
        // Serialises the saved login list from SaveLoginUtil as JSON, so React receives it as one
        // string prop.
        bundle.putString("accountHistory", JSON.toJSONString(SaveLoginUtil.arraySaveLogin));
        return bundle;
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // Launch options come from getLanchBundle each time the delegate asks for them, so the
        // props reflect the stored user at that moment.
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                return getLanchBundle();
            }
            @Override
            protected ReactRootView createRootView() {
                // The root view is the gesture-handler version, which the React gesture library
                // needs in order to receive touches.
                return new RNGestureHandlerEnabledRootView(ModoReactLoginActivity.this);
            }
        };
    }

    @Override
    public String getMainComponentName() {
        // Must match the component name registered on the JavaScript side, or React Native cannot
        // mount the screen.
        return "login";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.removeActivity(this);
    }


    @Override
    public void finish() {
        // Calls made while mClose is false do nothing, so the screen stays open after back presses
        // or other finish() calls that come before a success or init failure.
        if (mClose) {
            super.finish();
        }
    }

    @Override
    public void showLoading() {
        LoadingUtil.showLoading(mActivity);
    }

    @Override
    public void dismissLoading() {
        LoadingUtil.dismiss(mActivity);
        // This finish() also goes through the mClose gate, so hiding the loading dialog closes the
        // screen only after a handler has set the flag.
        finish();
    }

    // Reports the launch to SafeDK before starting the activity
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/gn/sdk/activity/ModoReactLoginActivity;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        // A null intent returns without starting anything or reporting an ad click.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.facebook.react");
        context.startActivity(intent);
    }

    /**
     * These presenter callbacks do nothing here; login results handled by this screen come through
     * onEvenMainThread.
     */
    @Override
    public void wxLoginSuccess(ModoUserinfo userinfo) {

    }

    @Override
    public void ggLoginSuccess(ModoUserinfo userinfo) {

    }

    @Override
    public void fbLoginSuccess(ModoUserinfo userinfo) {
    }

    @Override
    public void anonymousSuccess(ModoUserinfo userinfo) {

    }

    @Override
    public void loginFail(String errMsg) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Each touch is reported to DetectTouchUtils first, then dispatched normally, so the
        // return value comes unchanged from the base class.
        DetectTouchUtils.activityOnTouch("com.facebook.react", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }
}
