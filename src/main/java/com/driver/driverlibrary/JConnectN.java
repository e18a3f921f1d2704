/*
 * The game starts in three steps on the main thread. An EventBus message 50 passes the init gate
 * and reads the stored config. Blocking network and disk work then moves to the shared pool, and
 * each result returns to the UI thread through cb(). Calls from the game arrive on the engine's
 * "sendToNative" handler and are posted to the UI thread, parsed, and routed by a string switch to
 * the callback. Answers are serialized on the calling thread and posted to "sendToJS". mCallback,
 * mEngine and mInit must be set first, or calls, answers and start requests are dropped.
 */
package com.driver.driverlibrary;

import android.app.Activity;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.driver.driverlibrary.bean.BombomBean;
import com.driver.driverlibrary.bean.CdnBean;
import com.driver.driverlibrary.bean.ConnectionBean;
import com.driver.driverlibrary.bean.EvaluateScoreBean;
import com.driver.driverlibrary.bean.FirebaseBean;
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
import com.driver.driverlibrary.util.ConsoleLogUtil;
import com.driver.driverlibrary.util.FileUtil;
import com.driver.driverlibrary.util.SPUtil;
import com.driver.driverlibrary.view.MainView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bridge between the Egret game and the app. Starts the game on EventBus Message 50 (zip or html
 * mode, from the stored "queryAppBean"); passes each call the game sends on "sendToNative"
 * ({"funcName","callbackId","data"}) to the JConnectNCallback method of that name, with the
 * parameters read from "data" by name; sends answers on "sendToJS" in the same shape; drives the
 * loading view through MainView.
 */
public class JConnectN {
    /**
     * Probes and downloads share this client, so a CDN that does not answer costs up to 5 s to
     * connect plus up to 30 s to read before the next one is tried.
     */
    private static final OkHttpClient sHttp = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Gson needs a Type token for generic targets, because a Class object cannot carry
     * List<String> after erasure; the same holds for the map token below.
     */
    private static final Type STR_LIST = new TypeToken<List<String>>() {
    }.getType();
    private static final Type STR_MAP = new TypeToken<Map<String, String>>() {
    }.getType();

    /**
     * Becomes true in dispatch just before the doJsReady callback runs; no code here sets it back
     * to false.
     */
    public boolean mIsJsReady;
    /**
     * Becomes true when the game sends closeLoading, before the loading view is hidden; no code
     * here sets it back to false.
     */
    public boolean mCloseLoading;
    /** Zip mode results: "success: ..." or "fail: ..." (null when not tried). */
    public String loadZip, unzip;
    /** "zip" or "html", set by the app when the engine starts. */
    public String runModels;

    private final Activity mActivity;
    private final MainView mMainView;
    private final Gson mGson = new Gson();
    /**
     * Stays null until setJCNCallback; until then onGameCall and cb() drop what would go to it.
     */
    private JConnectNCallback mCallback;
    /**
     * Null means closeLoading hides nothing, but the callback still runs.
     */
    private RelativeLayout mLoadingView;
    /**
     * Set by setExternalInterface; while it is null, send() logs each answer and drops it instead
     * of queuing it.
     */
    private EgretNativeAndroid mEngine;
    /**
     * Read only when message 50 arrives, so setInit(true) must come before that message or the
     * game does not start.
     */
    private boolean mInit;

    public JConnectN(Activity activity, MainView mainView) {
        mActivity = activity;
        mMainView = mainView;
        // Registration is what lets onMessageEvent receive messages; it is only undone when
        // message 50 arrives after the activity has finished.
        EventBus.getDefault().register(this);
    }

    public void setJCNCallback(JConnectNCallback callback) {
        mCallback = callback;
    }

    /** Hidden when the game sends closeLoading. */
    public void setLoadingView(RelativeLayout loadingView) {
        mLoadingView = loadingView;
    }

    /** The app's init() ran; the game starts only after it. */
    public void setInit(boolean init) {
        mInit = init;
    }

    public void startLoadingAppInfo() {
        // ui() lets these loading-view methods be called from any thread, because MainView is only
        // touched on the main thread.
        ui(mMainView::startLoading);
    }

    public void setLoadingAppInfo(int progress) {
        ui(() -> mMainView.setProgress(progress));
    }

    /** Shows the failure code; tapping the text calls requestSdk(). */
    public void getSdkDataFail(String code) {
        ConsoleLogUtil.logE("load failed: " + code, "login", 0);
        // The retry action reads mCallback at tap time, so a callback set after the failure is the
        // one that runs.
        ui(() -> mMainView.showFail(code, () -> {
            if (mCallback != null) mCallback.requestSdk();
        }));
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, whichever thread posted the
     * Message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message msg) {
        if (msg.what != 50) return;
        // A finished activity unregisters the bridge so it gets no more events, and the game is
        // not started.
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            EventBus.getDefault().unregister(this);
            return;
        }
        // With mInit false the message is ignored and no retry is scheduled; only a later message
        // 50 can start the game.
        if (mInit) startGame();
    }

    private void startGame() {
        // An empty or missing stored value ends the start with a log entry, and no engine is
        // created.
        String json = SPUtil.getInstance(mActivity).getString("queryAppBean");
        InitQueryAppBean.DataDTO d = TextUtils.isEmpty(json) ? null : mGson.fromJson(json, InitQueryAppBean.DataDTO.class);
        if (d == null) {
            ConsoleLogUtil.logE("no queryAppBean, game not started", "login", 0);
            return;
        }
        // Probing, downloading and unzipping block, so they run on the pool; initEngine goes back
        // to the UI thread through cb().
        ExecutorMgr.getInstance().runWithPool(() -> {
            // The preload path is "" unless loadMode is exactly "zip" and zipUrl is non-empty; for
            // example, loadMode "html" starts the engine with gameUrl and preload "".
            String preload = "zip".equals(d.getLoadMode()) && !TextUtils.isEmpty(d.getZipUrl()) ? loadGameZip(d) : "";
            cb(c -> c.initEngine(d.getNativeConfig(), d.getGameUrl(), preload));
        });
    }

    /** Probes the CDNs, downloads the zip from the best one and unpacks it: the folder, or "" (html mode). */
    private String loadGameZip(InitQueryAppBean.DataDTO d) {
        // A null CDN list is treated as empty, so no download is tried and loadZip stays "fail: no
        // cdn".
        List<String> cdns = d.getCdnList() == null ? new ArrayList<>() : d.getCdnList();
        List<CdnBean> probes = new ArrayList<>();
        // Probes run one after another on this pool thread, in list order, so the log below gets
        // the results in the same order as the input list.
        for (String cdn : cdns) probes.add(probe(cdn));
        cb(c -> c.cdnListLog(cdns, probes));
        // Reachable ones first, fastest first; the others are still tried.
        List<CdnBean> order = new ArrayList<>(probes);
        // Reachable entries sort before unreachable ones, and within each group the shorter time
        // comes first: A (ok, 300 ms), B (failed, 50 ms), C (ok, 120 ms) gives C, A, B.
        order.sort((a, b) -> a.ok != b.ok ? (a.ok ? -1 : 1) : Long.compare(a.time, b.time));
        String dir = FileUtil.getDir(mActivity, true, "game");
        // Each attempt writes the same game.zip, so a partial file from a failed CDN is
        // overwritten by the next attempt.
        File zip = new File(dir, "game.zip");
        // This only stays as the result when the list is empty; otherwise each attempt overwrites
        // it, and after all attempts fail it holds the last URL and its exception.
        loadZip = "fail: no cdn";
        for (CdnBean cdn : order) {
            // The path is appended to the base with no separator added, so base "x/" with zipUrl
            // "g.zip" gives "x/g.zip"; the base must end where the path should join.
            String url = cdn.url + d.getZipUrl();
            try {
                download(url, zip);
                loadZip = "success: " + url;
                cb(c -> c.cdnDownloadLog(url));
                // The first successful CDN ends the loop, and the rest are not contacted.
                break;
            } catch (Exception e) {
                loadZip = "fail: " + url + " " + e;
            }
        }
        ConsoleLogUtil.logI("loadZip " + loadZip);
        // A failed download returns "", so the engine starts with no preload folder.
        if (!loadZip.startsWith("success")) return "";
        cb(JConnectNCallback::zipDownloadSuccess);
        File out = new File(dir, "preload");
        try {
            // The old folder is cleared first so that files from an earlier zip, absent from the
            // new one, do not stay next to it.
            FileUtil.delete(out);
            // UnZipUtil also stores the list of unpacked file names under its own key, replacing
            // the earlier list.
            UnZipUtil.unzip(mActivity, zip, out);
            unzip = "success: " + out;
        } catch (Exception e) {
            unzip = "fail: " + e;
            ConsoleLogUtil.logE("unzip " + unzip, "login", 0);
            // An unzip failure also returns "", while loadZip still reports the download as a
            // success; the two fields tell the steps apart.
            return "";
        }
        cb(JConnectNCallback::unZipSuccess);
        // The trailing separator lets the engine append file names directly, giving for example
        // ".../game/preload/".
        return out.getAbsolutePath() + File.separator;
    }

    private CdnBean probe(String url) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot skew the measured time, and
        // failed probes are timed as well.
        long t = SystemClock.elapsedRealtime();
        // The probe is a plain GET of the base URL itself; try-with-resources closes the response
        // so its connection is returned to the client.
        try (Response r = sHttp.newCall(new Request.Builder().url(url).build()).execute()) {
            return new CdnBean(url, r.code(), SystemClock.elapsedRealtime() - t, r.isSuccessful());
        } catch (Exception e) {
            // Any exception, including a timeout or a malformed URL, becomes code -1 with ok
            // false, so the probe loop never aborts.
            return new CdnBean(url, -1, SystemClock.elapsedRealtime() - t, false);
        }
    }

    private void download(String url, File file) throws IOException {
        try (Response r = sHttp.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status throws, so loadGameZip records the failure and moves on to the next
            // CDN.
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            // The body is streamed to disk in 8 KB chunks and not held in memory; both streams
            // close even if the copy fails.
            try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                UnZipUtil.copy(in, out);
            }
        }
    }

    /** Deletes the downloaded and unpacked game and the app's cache dir. Blocking. */
    public void doClearGameCache() {
        // Both folder variants returned by FileUtil.getDir for "game" are removed, including
        // game.zip and the preload folder.
        FileUtil.delete(new File(FileUtil.getDir(mActivity, true, "game")));
        FileUtil.delete(new File(FileUtil.getDir(mActivity, false, "game")));
        File[] files = mActivity.getCacheDir().listFiles();
        // listFiles returns null when the directory cannot be read; only the children are deleted,
        // and the cache directory itself is kept.
        if (files != null) for (File f : files) FileUtil.delete(f);
        ConsoleLogUtil.logI("game cache cleared");
    }

    // ---- game -> app ----

    public void setExternalInterface(EgretNativeAndroid engine) {
        // The engine is kept so send() can reach "sendToJS"; until this runs, answers are dropped.
        mEngine = engine;
        // The engine may invoke the handler off the main thread; ui() makes parsing, view changes
        // and every callback run on the main thread, in the order the calls arrived.
        engine.setExternalInterface("sendToNative", message -> ui(() -> onGameCall(message)));
    }

    private void onGameCall(String message) {
        try {
            // A message that is not a JSON object throws IllegalStateException and ends in the log
            // below.
            JsonObject o = JsonParser.parseString(message).getAsJsonObject();
            // A missing or non-object "data" becomes an empty object, so every lookup returns
            // null, and i() returns 0.
            JsonObject d = o.get("data") instanceof JsonObject ? o.getAsJsonObject("data") : new JsonObject();
            ConnectionBean b = new ConnectionBean();
            b.funcName = s(o, "funcName");
            b.callbackId = s(o, "callbackId");
            // Gson maps an untyped target by JSON kind: objects become maps, arrays become lists,
            // and numbers become Double.
            b.data = mGson.fromJson(d, Object.class);
            // A call with no funcName, or one that arrives before a callback is set, is dropped
            // without a log entry.
            if (mCallback != null && b.funcName != null) dispatch(mCallback, b.funcName, b, d);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            ConsoleLogUtil.logE("bad game call " + message + ": " + e, "normal", 0);
        }
    }

    // One case per callback method the game may call (initEngine, zip/unzip and cdn logs are the bridge's own).
    private void dispatch(JConnectNCallback c, String fn, ConnectionBean b, JsonObject d) {
        // The match is case-sensitive: "Login" falls to the default branch and is only logged.
        switch (fn) {
            case "init": c.init(b); break;
            case "onLog": c.onLog(s(d, "message")); break;
            case "onState": c.onState(s(d, "message")); break;
            case "onError": c.onError(s(d, "message")); break;
            case "onJSError": c.onJSError(s(d, "message")); break;
            case "login": c.login(b); break;
            case "loginSuc": c.loginSuc(); break;
            case "accountLogin": c.accountLogin(); break;
            case "loginFail": c.loginFail(s(d, "desc")); break;
            case "pay":
                c.pay(b, s(d, "cpOrderId"), s(d, "channelOrderNo"), s(d, "cpOrderInfo"), s(d, "iapId"), s(d, "promotionCode"),
                        s(d, "currency"), s(d, "amount"), s(d, "userName"), s(d, "cpRechargeId"), s(d, "extraInfo"));
                break;
            case "doJsReady":
                // The flag is set before the callback, so doJsReady already sees it as true.
                mIsJsReady = true;
                c.doJsReady(b);
                break;
            // Missing loaded or total arrive as 0, so a handler that divides by total must check
            // for zero.
            case "runProgress": c.runProgress(i(d, "loaded"), i(d, "total"), s(d, "resName"), s(d, "type")); break;
            case "closeLoading":
                mCloseLoading = true;
                // The view is hidden before the callback runs, so the callback finds it already
                // gone.
                if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
                c.closeLoading();
                break;
            case "reloadGame": c.reloadGame(); break;
            case "exitGame": c.exitGame(); break;
            case "modoExitApp": c.modoExitApp(); break;
            case "requestSdk": c.requestSdk(); break;
            case "showConversation": c.showConversation(s(d, "gameUser")); break;
            case "accountCreate": c.accountCreate(s(d, "accountId")); break;
            // getAsLong also accepts numeric strings: "12" gives 12L, while "abc" throws
            // NumberFormatException, which onGameCall catches, so the callback is skipped.
            case "roleCreate": c.roleCreate(l(d, "roleId"), s(d, "roleName"), s(d, "roleServer"), l(d, "roleLevel")); break;
            case "roleLogin":
                c.roleLogin(l(d, "roleId"), s(d, "roleName"), s(d, "roleServer"), l(d, "roleLevel"), s(d, "createTimeAsSecond"),
                        l(d, "serverId"), s(d, "sdkGameId"), s(d, "channelId"), s(d, "sdkOpenId"), s(d, "serverIndex"), s(d, "vipLevel"));
                break;
            // Unlike roleCreate and roleLogin, this passes roleId as text, so "abc" is accepted
            // here.
            case "roleLevelUp": c.roleLevelUp(s(d, "roleId"), s(d, "roleName"), l(d, "roleLevel")); break;
            case "certification": c.certification(b); break;
            case "modoSetLang":
                // The chosen language is what doJsReady reports as the user's language.
                if (!TextUtils.isEmpty(s(d, "areaCode"))) SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE", s(d, "areaCode"));
                c.modoSetLang(b, s(d, "areaCode"));
                break;
            // The whole data object binds to the bean by field name, so keys the bean lacks are
            // ignored and missing ones keep their defaults.
            case "loadVideo": c.loadVideo(b, mGson.fromJson(d, LoadVideoBean.class)); break;
            case "playVideo": c.playVideo(b, mGson.fromJson(d, PlayVideoBean.class)); break;
            // n() gives null for an absent errCode, unlike i(), which gives 0, so the callback can
            // tell "absent" from zero.
            case "playVideoErr": c.playVideoErr(b, n(d, "errCode"), s(d, "text")); break;
            case "modoAppLovinMax": c.modoAppLovinMax(b, mGson.fromJson(d, MaxAdBean.class)); break;
            case "moreShare":
                // fromJson of a missing element returns null, so a call with no shareType passes a
                // null list.
                c.moreShare(b, mGson.fromJson(d.get("shareType"), STR_LIST), i(d, "contentType"), s(d, "path"), s(d, "title"),
                        s(d, "desc"), s(d, "target"));
                break;
            case "oneShare":
                c.oneShare(b, s(d, "shareType"), i(d, "contentType"), s(d, "path"), s(d, "title"), s(d, "desc"), s(d, "packageName"));
                break;
            case "modoScore":
                // This is the only case that replaces the generic data with a typed bean; the
                // handler must cast b.data to read it.
                b.data = mGson.fromJson(d, EvaluateScoreBean.class);
                c.modoScore(b);
                break;
            case "showLoadingMsg": c.showLoadingMsg(s(d, "code"), s(d, "loadMsg")); break;
            case "modoVibrateLong": c.modoVibrateLong(b); break;
            case "modoVibrateShort": c.modoVibrateShort(b); break;
            case "modoBind": c.modoBind(b); break;
            case "modoQueryBound": c.modoQueryBound(b); break;
            case "modoQueryAppAgreement": c.modoQueryAppAgreement(b); break;
            case "modoShowAppAgreement": c.modoShowAppAgreement(b); break;
            case "modoAgreeAppAgreement": c.modoAgreeAppAgreement(b, n(d, "agree")); break;
            case "modoSaveImgToLocal": c.modoSaveImgToLocal(b, s(d, "path")); break;
            case "sdk2Firebase": c.sdk2Firebase(b, mGson.fromJson(d, FirebaseBean.class)); break;
            case "modoEnterFanPage": c.modoEnterFanPage(b, mGson.fromJson(d, ModoEnterFanPageBean.class)); break;
            case "sdk2Adjust": c.sdk2Adjust(s(d, "eventName")); break;
            case "sdk2AdjustData": c.sdk2AdjustData(mGson.fromJson(d, Sdk2AdjustDataBean.class)); break;
            // A missing "map" gives null, and a map with non-string values is read through their
            // text.
            case "customEvent": c.customEvent(b, s(d, "eventName"), mGson.fromJson(d.get("map"), STR_MAP)); break;
            case "clearCache": c.clearCache(b); break;
            case "sdkOnEventInit": c.sdkOnEventInit(b); break;
            case "modoPushRedDot": c.modoPushRedDot(b, mGson.fromJson(d, PushRedDotBean.class)); break;
            case "modoQueryAuthStatus": c.modoQueryAuthStatus(b); break;
            case "modoShowNotifyAuth": c.modoShowNotifyAuth(b); break;
            case "forum": c.forum(mGson.fromJson(d, BombomBean.class)); break;
            case "modoLoadGameVideo": c.modoLoadGameVideo(b, mGson.fromJson(d, ModoPlayGameVideoBean.class)); break;
            case "modoPlayGameVideo": c.modoPlayGameVideo(b, mGson.fromJson(d, ModoPlayGameVideoBean.class)); break;
            case "modoBindEmail": c.modoBindEmail(b); break;
            case "UnModoBindEmail": c.UnModoBindEmail(b); break;
            // s() returns a nested object as its JSON text, so "data" may arrive as "{...}" to be
            // parsed again.
            case "modoCallRN": c.modoCallRN(b, s(d, "data")); break;
            default: ConsoleLogUtil.logE("unknown game call: " + fn, "normal", 0);
        }
    }

    /** Text of a value (an object or array as its JSON), null when absent. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // For example, 5 gives "5", true gives "true", and {"a":1} gives its JSON text; JSON null
        // and a missing key both give null.
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Long l(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Numbers and numeric strings both work; an array or object here throws an exception type
        // that onGameCall does not list.
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    private static Integer n(JsonObject o, String key) {
        Long v = l(o, key);
        // Narrowing keeps the low 32 bits: 4294967297 (2^32 + 1) becomes 1.
        return v == null ? null : v.intValue();
    }

    private static int i(JsonObject o, String key) {
        Long v = l(o, key);
        // Absent and zero both give 0, so only callers that treat them the same use this.
        return v == null ? 0 : v.intValue();
    }

    // ---- app -> game ----

    public void initCallback(ConnectionBean bean, String url) {
        // Passing the incoming bean sends back its callbackId so the game can match the answer to
        // its call.
        send("initCallback", bean, map("url", url));
    }

    public void loginSuccess(ConnectionBean bean, Userinfo userinfo) {
        // The Userinfo object is serialized by Gson from its field names.
        send("loginSuccess", bean, userinfo);
    }

    public void onPayErrorCallback(ConnectionBean bean, int errorCode, String errorMsg) {
        send("onPayErrorCallback", bean, map("code", errorCode, "msg", errorMsg));
    }

    /** Sends the app's facts to the game; the returned map keeps equipmentInfo as the bean object. */
    public Map<String, Object> doJsReadyCallback(ConnectionBean bean, String sdkVersion, int sdkType, int versionCode,
                                                 String deviceArea, String userLang, String engineVersion,
                                                 List<String> engineSupportKeys, ModoEquipmentInfoBean equipmentInfo,
                                                 String country, String area, String carrier, String abroad) {
        // LinkedHashMap keeps these keys in this order in the JSON; equipmentInfo is turned into a
        // nested object only by send().
        Map<String, Object> data = map("sdkVersion", sdkVersion, "sdkType", sdkType, "versionCode", versionCode,
                "deviceArea", deviceArea, "userLang", userLang, "engineVersion", engineVersion,
                "engineSupportKeys", engineSupportKeys, "equipmentInfo", equipmentInfo, "country", country,
                "area", area, "carrier", carrier, "abroad", abroad);
        send("doJsReadyCallback", bean, data);
        return data;
    }

    public void sdkOnEvent(String event, Map<String, Object> data) {
        // A null bean sends callbackId "", which marks an event the app starts itself and not an
        // answer to a call.
        send("sdkOnEvent", null, map("event", event, "data", data));
    }

    public void modoBindPhoneEvent(JsonObject data) {
        // A JsonObject given as data goes out as that object tree.
        send("modoBindPhoneEvent", null, data);
    }

    /** The Android back key, for a game that handles it. */
    public void modoOnEvent() {
        send("modoOnEvent", null, map("event", "androidBtnBack"));
    }

    public void popupCallback(ConnectionBean bean, int status) {
        send("popupCallback", bean, map("status", status));
    }

    public void shareCallback(ConnectionBean bean, String status, String code, String msg) {
        send("shareCallback", bean, map("status", status, "code", code, "msg", msg));
    }

    public void playVideoCallback(ConnectionBean bean, String status, String code, String msg, MaxAd ad) {
        // The ad itself carries nothing the game reads.
        send("playVideoCallback", bean, map("status", status, "code", code, "msg", msg));
    }

    public void certificationResult(ConnectionBean bean, boolean success) {
        // The flag goes out as the string "1" or "0", not as a JSON boolean.
        send("certificationResult", bean, map("status", success ? "1" : "0"));
    }

    public void modoQueryCallback(ConnectionBean bean, String status, String text) {
        send("modoQueryCallback", bean, map("status", status, "text", text));
    }

    public void bindEmailCallback(ConnectionBean bean, String status, String code) {
        send("bindEmailCallback", bean, map("status", status, "code", code));
    }

    public void modoScoreCallback(ConnectionBean bean, String status) {
        status("modoScoreCallback", bean, status);
    }

    public void vibratorCallback(ConnectionBean bean, String status) {
        status("vibratorCallback", bean, status);
    }

    public void bindCallback(ConnectionBean bean, String status) {
        status("bindCallback", bean, status);
    }

    public void queryBindCallback(ConnectionBean bean, String status) {
        status("queryBindCallback", bean, status);
    }

    public void modoShowCallback(ConnectionBean bean, String status) {
        status("modoShowCallback", bean, status);
    }

    public void modoAgreeCallback(ConnectionBean bean, String status) {
        status("modoAgreeCallback", bean, status);
    }

    public void savePhotoCallback(ConnectionBean bean, String status) {
        status("savePhotoCallback", bean, status);
    }

    public void enterFanPageCallback(ConnectionBean bean, String status) {
        status("enterFanPageCallback", bean, status);
    }

    public void modoStatusCallback(ConnectionBean bean, String status) {
        status("modoStatusCallback", bean, status);
    }

    public void pushRedDotCallback(ConnectionBean bean, String status) {
        status("pushRedDotCallback", bean, status);
    }

    public void modoQueryAuthStatusCallback(ConnectionBean bean, String status) {
        status("modoQueryAuthStatusCallback", bean, status);
    }

    public void modoShowNotifyAuthCallback(ConnectionBean bean, String status) {
        status("modoShowNotifyAuthCallback", bean, status);
    }

    public void modoLoadGameVideoCallback(ConnectionBean bean, String status) {
        status("modoLoadGameVideoCallback", bean, status);
    }

    public void modoPlayGameVideoCallback(ConnectionBean bean, String status) {
        status("modoPlayGameVideoCallback", bean, status);
    }

    /**
     * Every single-status answer has the data shape {"status": status}; only funcName and
     * callbackId differ.
     */
    private void status(String funcName, ConnectionBean bean, String status) {
        send(funcName, bean, map("status", status));
    }

    /** {"funcName","callbackId" ("" without a bean),"data"} to the game, on the UI thread. */
    private void send(String funcName, ConnectionBean bean, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("funcName", funcName);
        // The field is always a string, so the game never sees null here.
        o.addProperty("callbackId", bean == null || bean.callbackId == null ? "" : bean.callbackId);
        // toJsonTree turns a null data value into JSON null and a map or bean into a nested
        // object.
        o.add("data", mGson.toJsonTree(data));
        // The text is built on the calling thread before posting, so changes made later to the
        // passed map or bean do not alter what is sent.
        String json = o.toString();
        ui(() -> {
            // With no engine the answer is logged and discarded, not queued for later.
            if (mEngine != null) mEngine.callExternalInterface("sendToJS", json);
            else ConsoleLogUtil.logE("no game for " + json, "normal", 0);
        });
    }

    /**
     * Arguments must alternate String key and value: an odd count runs past the end of the array,
     * and a non-String key fails its cast.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private void ui(Runnable r) {
        // runOnUiThread runs the task at once when the caller is already on the UI thread, and
        // otherwise posts it, so order follows the calls.
        mActivity.runOnUiThread(r);
    }

    /**
     * The null check runs when the task runs, so a callback cleared or replaced before then
     * decides what happens.
     */
    private void cb(Consumer<JConnectNCallback> f) {
        ui(() -> {
            if (mCallback != null) f.accept(mCallback);
        });
    }

    /** What the game asks of the app, and the bridge's own events. */
    public interface JConnectNCallback {
        /**
         * The bean carries callbackId and the parsed data, and initCallback sends the reply with
         * that same bean.
         */
        void init(ConnectionBean mConnectionBean);

        void onLog(String message);

        void onState(String message);

        void onError(String message);

        void onJSError(String message);

        void login(ConnectionBean mConnectionBean);

        void loginSuc();

        void accountLogin();

        void loginFail(String desc);

        void pay(ConnectionBean mConnectionBean, String cpOrderId, String channelOrderNo, String cpOrderInfo, String iapId,
                 String promotionCode, String currency, String amount, String userName, String cpRechargeId, String extraInfo);

        /**
         * Runs after mIsJsReady is set; doJsReadyCallback answers it.
         */
        void doJsReady(ConnectionBean mConnectionBean);

        void runProgress(int loaded, int total, String resName, String type);

        /**
         * By this point the bridge has already hidden the loading view.
         */
        void closeLoading();

        void reloadGame();

        void exitGame();

        void modoExitApp();

        /**
         * Reached from the game's requestSdk call and from tapping the failure text shown by
         * getSdkDataFail.
         */
        void requestSdk();

        /**
         * Sent only by the bridge, from startGame, with preloadUrl "" or an unpacked folder path
         * that ends in a separator.
         */
        void initEngine(NativeConfigBean nativeConfigBean, String url, String preloadUrl);

        void showConversation(String gameUser);

        void accountCreate(String accountId);

        void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel);

        void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel, String createTimeAsSecond, Long serverId,
                       String sdkGameId, String channelId, String sdkOpenId, String serverIndex, String vipLevel);

        void roleLevelUp(String roleId, String roleName, Long roleLevel);

        void certification(ConnectionBean mConnectionBean);

        void modoSetLang(ConnectionBean mConnectionBean, String areaCode);

        void loadVideo(ConnectionBean mConnectionBean, LoadVideoBean loadVideoBean);

        void playVideo(ConnectionBean mConnectionBean, PlayVideoBean playVideBean);

        void playVideoErr(ConnectionBean mConnectionBean, Integer errCode, String text);

        void modoAppLovinMax(ConnectionBean mConnectionBean, MaxAdBean maxAdBean);

        void moreShare(ConnectionBean mConnectionBean, List<String> shareType, int contentType, String path, String title,
                       String desc, String target);

        void oneShare(ConnectionBean mConnectionBean, String shareType, int contentType, String path, String title,
                      String desc, String packageName);

        void modoScore(ConnectionBean mConnectionBean);

        void showLoadingMsg(String code, String loadMsg);

        void modoVibrateLong(ConnectionBean mConnectionBean);

        void modoVibrateShort(ConnectionBean mConnectionBean);

        void modoBind(ConnectionBean mConnectionBean);

        void modoQueryBound(ConnectionBean mConnectionBean);

        void modoQueryAppAgreement(ConnectionBean mConnectionBean);

        void modoShowAppAgreement(ConnectionBean mConnectionBean);

        void modoAgreeAppAgreement(ConnectionBean mConnectionBean, Integer agree);

        void modoSaveImgToLocal(ConnectionBean mConnectionBean, String path);

        void sdk2Firebase(ConnectionBean mConnectionBean, FirebaseBean mFirebaseBean);

        void modoEnterFanPage(ConnectionBean mConnectionBean, ModoEnterFanPageBean modoEnterFanPageBean);

        void sdk2Adjust(String eventName);

        void sdk2AdjustData(Sdk2AdjustDataBean dataBean);

        void customEvent(ConnectionBean mConnectionBean, String eventName, Map<String, String> map);

        /**
         * Sent after a download succeeds and before unzipping, so unZipSuccess, when it comes,
         * always follows it.
         */
        void zipDownloadSuccess();

        void unZipSuccess();

        void clearCache(ConnectionBean mConnectionBean);

        void sdkOnEventInit(ConnectionBean mConnectionBean);

        void modoPushRedDot(ConnectionBean mConnectionBean, PushRedDotBean pushRedDotBean);

        void modoQueryAuthStatus(ConnectionBean mConnectionBean);

        void modoShowNotifyAuth(ConnectionBean mConnectionBean);

        /**
         * Both lists are in config order, and the probe list has one entry per base, before the
         * bridge sorts them.
         */
        void cdnListLog(List<String> cdnList, List<CdnBean> cdnProbeList);

        void cdnDownloadLog(String url);

        void forum(BombomBean bean);

        void modoLoadGameVideo(ConnectionBean mConnectionBean, ModoPlayGameVideoBean modoPlayGameVideoBean);

        void modoPlayGameVideo(ConnectionBean mConnectionBean, ModoPlayGameVideoBean modoPlayGameVideoBean);

        void modoBindEmail(ConnectionBean mConnectionBean);

        void UnModoBindEmail(ConnectionBean connectionBean);

        void modoCallRN(ConnectionBean mConnectionBean, String data);
    }
}
