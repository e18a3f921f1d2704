/*
 * Keeps the SDK's process-wide settings in static fields (languages, agreement links, tokens, app
 * id, channel and game ids, update flags) and wraps the server calls that use them. The app config
 * and the login fill the setters; later calls read them. pay and googlePayBillSuccess both use the
 * app id stored by setAppId or by a successful loginByAppId. addRoleLogin stores the union id that
 * addRole later sends, and addRole stores the role id that addRoleLogin later sends. Each network
 * method turns a Retrofit answer into a small callback: a null body, a non-success status and a
 * transport error all count as failure.
 */
package com.gn.sdk.contents;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.driver.driverlibrary.bean.InitQueryAppBean;
import com.evravan.zyzy.global.R;
import com.evravan.zyzy.global.WebviewActivity;
import com.gn.sdk.activity.ModoAuthActivity;
import com.gn.sdk.activity.ModoMainActivity;
import com.gn.sdk.activity.ScoreActivity;
import com.gn.sdk.bean.EvaluateBean;
import com.gn.sdk.bean.GooglePayModel;
import com.gn.sdk.bean.ModoBaseJson;
import com.gn.sdk.bean.ModoUserinfo;
import com.gn.sdk.bean.OrderBean;
import com.gn.sdk.bean.OrderInitModel;
import com.gn.sdk.bean.TokenCheckModel;
import com.gn.sdk.googlePay.PurchaseBean;
import com.gn.sdk.http.ModoLoginHttp;
import com.gn.sdk.util.Md5Util;
import com.gn.sdk.util.SPUtil;
import com.imuxuan.floatingview.utils.EnContext;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The SDK's state (config, user token, app id) and its calls to the Modo API.
 */
public class ModoUtil {
    private static final String TAG = "ModoUtil";
    // One session id per process, sent with every pack report.
    private static final String SESSION0 = UUID.randomUUID().toString();

    /**
     * Picks the standby hosts in getBaseUrl and getBasePackUrl; this class only ever sets it to
     * true.
     */
    private static boolean sUseStandby;
    private static ModoMainActivity.ModoLoginCallback sSwitchCallback;
    /**
     * sGameInfo starts empty, so showConversation appends nothing until setmGameInfo is called;
     * the other strings stay null until they are set.
     */
    private static String sRnLang, sSdkLanguage, sUserAgreementUrl, sUserInitAgreementUrl, sAppToken, sGameInfo = "";
    private static String sToken, sAppId, sArea, sGoogleVersion, sRoleId, sUnionId;
    /**
     * Boxed Integers, null until they are set.
     */
    private static Integer sClid, sGameId;
    /**
     * Both stay false until initGameConfig receives a non-null config.
     */
    private static boolean sForceUpdate, sWeakUpdate;

    /**
     * Gets true only when the server answered with success; a transport error gives false.
     */
    public interface LoginByAppIdCallback {
        void response(boolean isSuccess);
    }

    /**
     * A call ends in either success, with the server's order fields, or failed with a message;
     * that message can be null when a transport error carries none.
     */
    public interface OrderInitCallback {
        void success(String googleOrderId, String amount, String cp_order_id);

        void failed(String msg);
    }

    public interface GooglePayBillCallback {
        void success(PurchaseBean purchaseBean);

        void failed(String msg);
    }

    /**
     * type is the answer's value, or -1 when it is missing or not a number; username is empty
     * rather than null.
     */
    public interface AccountCallback {
        void account(int type, String username);
    }

    public interface QueryBindCallback {
        void result(boolean isSuccess);
    }

    // Modo API base URL (ends with "/"); the standby host after setUseStandbyBaseUrl().
    public static String getBaseUrl() {
        // System properties override both hosts; without them the built-in defaults apply.
        String url = sUseStandby ? System.getProperty("zyzy.modoStandbyUrl", "https://proxyapi.studio.example/")
                : System.getProperty("zyzy.modoUrl", "https://api.studio.example/");
        // Adds a trailing slash when the configured value lacks one, so callers can append
        // relative paths such as sdk/customerService directly.
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getBasePackUrl() {
        // Unlike getBaseUrl, the value is returned as configured, with no slash added; the standby
        // pack host falls back to the main pack host when its property is unset.
        String url = System.getProperty("zyzy.packUrl", "https://api.host.example");
        return sUseStandby ? System.getProperty("zyzy.packStandbyUrl", url) : url;
    }

    /**
     * The flag is set before the HTTP client is rebuilt, so anything read during the rebuild
     * already sees the standby hosts.
     */
    public static void setUseStandbyBaseUrl() {
        sUseStandby = true;
        ModoLoginHttp.getInstance().reSetRetrofit();
    }

    public static String getSession0() {
        return SESSION0;
    }

    public static void setSwitchCallback(ModoMainActivity.ModoLoginCallback callback) {
        sSwitchCallback = callback;
    }

    public static void setRnLang(String lang) {
        sRnLang = lang;
    }

    // The RN screens' language (the config's rnLang); customer service keeps the SDK language.
    public static String getRnLang() {
        return sRnLang;
    }

    public static void setSdkLanguage(String lang) {
        sSdkLanguage = lang;
    }

    public static String getSdkLanguage() {
        return sSdkLanguage;
    }

    public static void setUserAgreementUrl(String url) {
        sUserAgreementUrl = url;
    }

    public static void setUserInitAgreementUrl(String url) {
        sUserInitAgreementUrl = url;
    }

    public static void setAppToken(String token) {
        sAppToken = token;
    }

    public static String getAppToken() {
        return sAppToken;
    }

    // The raw queryAppConfig answer and its data, kept in the shared store for the game start.
    public static void setAppConfig(String msg) {
        // Reaches the store through the application context from EnContext, so no caller context
        // is needed; each call overwrites the previous value.
        SPUtil.getInstance(EnContext.get()).putString("appConfig", msg);
    }

    public static void setQueryAppBean(String json) {
        SPUtil.getInstance(EnContext.get()).putString("queryAppBean", json);
    }

    /**
     * A null config leaves all four values unchanged, which is false or null on first use.
     */
    public static void initGameConfig(InitQueryAppBean.AppConfig.OfficialConfig config) {
        if (config == null) {
            return;
        }
        sForceUpdate = config.isForceUpdate();
        sWeakUpdate = config.isWeakUpdate();
        sGoogleVersion = config.getGoogleVersion();
        sArea = config.getArea();
    }

    public static boolean isForceUpdate() {
        return sForceUpdate;
    }

    public static boolean isWeakUpdate() {
        return sWeakUpdate;
    }

    public static String getGoogleVersion() {
        return sGoogleVersion;
    }

    public static String getmArea() {
        return sArea;
    }

    public static void setSdkclId(Integer clid) {
        sClid = clid;
    }

    public static Integer getClid() {
        return sClid;
    }

    // Also remembered as the last game (next config query) and the customer-service game.
    public static void setGameId(Integer gameId) {
        sGameId = gameId;
        // String.valueOf turns a null game id into the text "null", which is then stored under
        // both keys.
        SPUtil.getInstance(EnContext.get()).putString("GAMEID_CACHE", String.valueOf(gameId));
        SPUtil.getInstance(EnContext.get()).putString("CUS_GAME_ID", String.valueOf(gameId));
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static String getToken() {
        return sToken;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static String getAppid() {
        return sAppId;
    }

    public static void setmGameInfo(String gameInfo) {
        sGameInfo = gameInfo;
    }

    public static String getDeviceId(Context context) {
        return ModoMainActivity.getDeviceId(context);
    }

    /**
     * Only a success answer makes appId the current app id, so a failed login keeps the previous
     * one.
     */
    public static void loginByAppId(Context context, String appId, String platform, Integer clid, String version, String deviceId,
                                    String token, LoginByAppIdCallback callback) {
        // A null channel id is sent as factory id 0.
        long factoryId = clid == null ? 0 : clid;
        ModoLoginHttp.getInstance().loginByAppId(context, token, deviceId, factoryId, platform, version, appId, new Callback<TokenCheckModel>() {
            @Override
            public void onResponse(Call<TokenCheckModel> call, Response<TokenCheckModel> response) {
                // A missing body counts as failure; Retrofit gives none for a non-2xx answer.
                boolean ok = response.body() != null && response.body().isSuccess();
                if (ok) {
                    setAppId(appId);
                }
                callback.response(ok);
            }

            @Override
            public void onFailure(Call<TokenCheckModel> call, Throwable t) {
                callback.response(false);
            }
        });
    }

    // Creates the order on the Modo server; its answer names the Google product to buy.
    public static void pay(Context activity, Context context, String extraInfo, String cpOrderInfo, String channelOrderNo, String cpOrderId,
                           String promotionCode, String currency, String cpRechargeId, String amount, String iapId, String userName,
                           String token, String version, String area, String platform, Integer clid, String modoDeviceId,
                           String deviceId, String googleId, String ip, String osVersion, String phoneModel, OrderInitCallback callback) {
        // fee stays null when amount is not a whole number, for example "4.99" or null, and the
        // order is still requested with that null fee.
        Long fee = null;
        try {
            fee = Long.parseLong(amount);
        } catch (NumberFormatException ignored) {
        }
        // Unix time in seconds, for example 1700000000123 ms becomes "1700000000"; the same text
        // goes into both the signature and the request.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // Md5Util.encrypt runs over app id, cpOrderId, time and modoDeviceId joined with no
        // separator; a null part joins as the text "null".
        String sign = Md5Util.encrypt(getAppid() + cpOrderId + time + modoDeviceId);
        // Arguments are positional and mostly strings, so their order must match orderInitRN's
        // parameter list exactly; a swap would still compile.
        ModoLoginHttp.getInstance().orderInitRN(context, getAppid(), cpRechargeId, currency, area, userName, iapId, cpOrderInfo, promotionCode,
                cpOrderId, token, ip, clid == null ? 0 : clid, extraInfo, fee, platform, "google", sign, time, phoneModel, version,
                new Callback<OrderInitModel>() {
                    @Override
                    public void onResponse(Call<OrderInitModel> call, Response<OrderInitModel> response) {
                        OrderInitModel body = response.body();
                        // Success needs a body, a success status and data; anything else goes to
                        // failed, with the server's message when there is a body, or else the HTTP
                        // code, as in "order init failed (500)".
                        if (body != null && body.isSuccess() && body.getData() != null) {
                            callback.success(body.getData().googleOrderId, body.getData().amount, body.getData().cp_order_id);
                        } else {
                            callback.failed(body != null ? body.getMsg() : "order init failed (" + response.code() + ")");
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderInitModel> call, Throwable t) {
                        callback.failed(t.getMessage());
                    }
                });
    }

    // data: {"type":0|1|2,"username":"..."}; 0 = new user, 1 = has a password, 2 = third-party account.
    public static void getAccount(Context context, AccountCallback callback) {
        // The callback runs only for a success answer whose data is a map; any other answer and
        // any transport error, which is only logged, leave it uncalled.
        ModoLoginHttp.getInstance().getAccount(context, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                ModoBaseJson body = response.body();
                if (body != null && body.isSuccess() && body.getData() instanceof Map) {
                    Map<?, ?> data = (Map<?, ?>) body.getData();
                    // A number in a generic map may be a Double such as 1.0, which intValue()
                    // turns into 1.
                    Object type = data.get("type");
                    Object name = data.get("username");
                    // On the main thread (where Retrofit answers only on a device): the callback shows a card.
                    new Handler(Looper.getMainLooper()).post(() -> callback.account(type instanceof Number ? ((Number) type).intValue() : -1,
                            name == null ? "" : name.toString()));
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                Log.e(TAG, "getAccount: " + t.getMessage());
            }
        });
    }

    // Whether the account is bound (answer status 1); the answer is cached under "isFBBind".
    public static void queryBindRN(Context context, QueryBindCallback callback) {
        ModoLoginHttp.getInstance().queryFbBindRN(context, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                boolean bound = response.body() != null && response.body().isSuccess();
                // Stored as "1" or "0" under the caller's context; a transport failure leaves the
                // earlier cached value.
                SPUtil.getInstance(context).putString("isFBBind", bound ? "1" : "0");
                callback.result(bound);
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                callback.result(false);
            }
        });
    }

    /**
     * Stores the role id for addRoleLogin, then sends it with the union id that addRoleLogin
     * stored; version "1.0.2" and type 1 are fixed, and the result is only logged.
     */
    public static void addRole(String roleId, String createTimeAsSecond) {
        sRoleId = roleId;
        ModoLoginHttp.getInstance().addRoleRN(EnContext.get(), getAppid(), "1.0.2", 1, sUnionId, roleId, logCallback("addRole"));
    }

    /**
     * Stores the union id for later addRole calls and sends the role id from the last addRole;
     * roleServer fills two request fields, and the result is only logged.
     */
    public static void addRoleLogin(Context context, String deviceId, String userId, String roleName, String unionId, String roleServer,
                                    String loginType) {
        sUnionId = unionId;
        ModoLoginHttp.getInstance().addRoleLogin(context, getAppid(), sRoleId, roleName, roleServer, roleServer, null, logCallback("addRoleLogin"));
    }

    /**
     * Only opens the auth screen; nothing is sent from here.
     */
    public static void authen(Context context, ModoUserinfo userinfo, String type, ModoAuthActivity.ModoAuthCallback callback) {
        ModoAuthActivity.open(context, userinfo, type, callback);
    }

    // Types 0 and 1 open the store page; type 2 first shows the copy text and image in a dialog titled with the
    // app name, whose button opens it.
    public static void rateNow(Context context, EvaluateBean bean, String appName) {
        // Any type other than 2 goes straight to the store page, not only 0 and 1.
        if (bean.getEvaluateType() != 2) {
            ScoreActivity.rateNow(context);
            return;
        }
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Original size: the empty image has no height for Glide to wait for.
        Glide.with(context).load(bean.getImgUrl()).override(Target.SIZE_ORIGINAL).into(image);
        // The dialog has only a positive button, so closing it any other way does nothing.
        new AlertDialog.Builder(context).setTitle(appName).setMessage(bean.getCopywriting()).setView(image)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> ScoreActivity.rateNow(context)).show();
    }

    // Customer service: a web page on the Modo host, given the URL-encoded conversation JSON.
    public static void showConversation(Context context, String json) {
        // Language and json go in as given, and a null language becomes "lang=null"; a non-empty
        // sGameInfo is appended right after the json text.
        WebviewActivity.open(context, getBaseUrl() + "sdk/customerService?lang=" + sSdkLanguage + "&data=" + json + sGameInfo);
    }

    // Reports a paid purchase; success once the server accepts it (status 1).
    public static void googlePayBillSuccess(PurchaseBean bean, GooglePayBillCallback callback) {
        // Sends the purchase's order id and original JSON with the current app id; on success the
        // same bean goes back to the caller unchanged.
        ModoLoginHttp.getInstance().googlePayRN(EnContext.get(), getAppid(), bean.getOrderId(), bean.getOriginalJson(), new Callback<GooglePayModel>() {
            @Override
            public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                GooglePayModel body = response.body();
                if (body != null && body.isSuccess()) {
                    callback.success(bean);
                } else {
                    callback.failed(body != null ? body.getMsg() : "pay report failed (" + response.code() + ")");
                }
            }

            @Override
            public void onFailure(Call<GooglePayModel> call, Throwable t) {
                callback.failed(t.getMessage());
            }
        });
    }

    /**
     * The result is only logged; callers get no success or failure signal.
     */
    public static void uploadGooglePayOrder(String orderId, String productId, String appId, String productPrice, ArrayList<OrderBean> list) {
        ModoLoginHttp.getInstance().uploadPayOrder(EnContext.get(), orderId, productId, appId, productPrice, list, logCallback("uploadPayOrder"));
    }

    /**
     * Shared callback for calls whose result is only logged: it logs the HTTP code under the given
     * name, error codes such as 404 included, or the failure message.
     */
    private static <T> Callback<T> logCallback(String name) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Log.i(TAG, name + ": " + response.code());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.e(TAG, name + ": " + t.getMessage());
            }
        };
    }
}
