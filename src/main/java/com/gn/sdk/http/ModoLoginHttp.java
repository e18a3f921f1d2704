/*
 * Singleton client that turns SDK calls for login, device and role reporting, payments, token
 * checks, Facebook binding and event reporting into asynchronous Retrofit requests. Each public
 * method builds a request from its parameters plus shared values read from ModoUtil (app id, clid,
 * area, token), as plain arguments, a bean, or a JSON RequestBody built with org.json. It then
 * enqueues the call with the caller's callback, so results arrive later on that callback and the
 * methods return nothing. Every call goes through getService, which lazily creates the
 * ModoLoginService proxy from a lazily built Retrofit, and reSetRetrofit clears both so the next
 * call rebuilds them. Methods ending in RN send a bean-based variant of the same operation, some
 * with a token as a separate argument.
 */
package com.gn.sdk.http;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.driver.driverlibrary.bean.AccountBean;
import com.driver.driverlibrary.bean.ModoConfigBean;
import com.driver.driverlibrary.util.CommonUtil;
import com.evravan.zyzy.global.http.BaseHttp;
import com.gn.sdk.activity.ModoMainActivity;
import com.gn.sdk.bean.AddRoleLoginBean;
import com.gn.sdk.bean.AdjustInfoBean;
import com.gn.sdk.bean.CommonBean;
import com.gn.sdk.bean.ConfigBean;
import com.gn.sdk.bean.DeviceBean;
import com.gn.sdk.bean.FirebaseDataBean;
import com.gn.sdk.bean.GoogleInitModel;
import com.gn.sdk.bean.GoogleOrderInitBean;
import com.gn.sdk.bean.GoogleOrderModel;
import com.gn.sdk.bean.GooglePayModel;
import com.gn.sdk.bean.GooglePayUploadOrderBean;
import com.gn.sdk.bean.GooglePlayBean;
import com.gn.sdk.bean.LoginAppIdBean;
import com.gn.sdk.bean.ModoBaseJson;
import com.gn.sdk.bean.ModoUserinfo;
import com.gn.sdk.bean.OrderBean;
import com.gn.sdk.bean.OrderInitBean;
import com.gn.sdk.bean.OrderInitModel;
import com.gn.sdk.bean.ReportEventBean;
import com.gn.sdk.bean.RoleBean;
import com.gn.sdk.bean.TokenCheckModel;
import com.gn.sdk.bean.UploadPayOrderModel;
import com.gn.sdk.bean.VersionBean;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.util.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 登录相关post
 */
public class ModoLoginHttp {

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static ModoLoginHttp mInstance;
    /**
     * Cached Retrofit: replaced by setRetrofit, cleared by reSetRetrofit, and built from
     * ModoUtil.getBaseUrl() by getRetrofit when null.
     */
    private Retrofit mRetrofit;
    /**
     * Cached separately from mRetrofit: once created, it keeps the base URL it was built with,
     * even if setRetrofit later replaces mRetrofit, until reSetRetrofit clears it.
     */
    private ModoLoginService mModoLoginService;
    /**
     * Sent as the platform value in most requests; recordFbBind writes the literal "android"
     * instead.
     */
    public static final String mPlatform = "Android";

    /**
     * Private so that instances come only from getInstance.
     */
    private ModoLoginHttp() {
    }

    public static ModoLoginHttp getInstance() {
        if (mInstance == null) {
            mInstance = new ModoLoginHttp();
        }
        return mInstance;
    }

    /**
     * The first call builds the proxy from getRetrofit, so the base URL in effect at that moment
     * is the one every later request uses until reSetRetrofit runs.
     */
    private ModoLoginService getService(Context context) {
        if (mModoLoginService == null) {
            mModoLoginService = getRetrofit(context).create(ModoLoginService.class);
        }
        return mModoLoginService;
    }

    /**
     * 获取登录retrofit
     *
     * @return retrofit
     */
    private Retrofit getRetrofit(Context context) {
        // Built lazily from ModoUtil.getBaseUrl() at first use, on the app's BaseHttp client; the
        // context is not used by that build.
        if (mRetrofit == null) {
            mRetrofit = setRetrofit(context, ModoUtil.getBaseUrl());
        }
        return mRetrofit;
    }

    /**
     * 根据不同环境重新设置基础地址
     *
     * @param baseUrl 接口基础地址
     * @return retrofit
     */
    public Retrofit setRetrofit(Context context, String baseUrl) {
        // Builds a Retrofit with Gson conversion on the shared BaseHttp OkHttpClient and stores
        // it. It does not clear mModoLoginService, so to target a new base URL, call reSetRetrofit
        // first and then setRetrofit; the next getService sees a non-null mRetrofit and creates
        // the proxy on that URL.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseHttp.getOkHttpClient())
                .build();
        return mRetrofit;
    }


    /**
     * 切换环境重新初始化retrofit
     */
    public void reSetRetrofit() {
        // Both fields must be cleared: clearing only mRetrofit would leave the old proxy, still
        // bound to the old base URL, in use.
        mModoLoginService = null;
        mRetrofit = null;
    }

    /************** 登录相关 *****************/
    /**
     * 发送短信
     */
    public void sendSms(Context context, String phone, Callback<ModoBaseJson> callback) {
        // The app id comes from ModoUtil rather than a parameter, and "v1.0.2" is the fixed
        // version string sent with most requests in this class.
        Call<ModoBaseJson> post = getService(context).sendSms(mPlatform, "v1.0.2", phone, ModoUtil.getAppid());
        post.enqueue(callback);
    }

    /**
     * 短信登录
     */
    public void loginByPhone(Context context, String appid, String phoneNumber, String verifyCode, String fp, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        try {
            // URLEncoder turns characters such as "/" into "%2F" and a space into "+". The Java
            // platform always supports UTF-8, so the catch is not reached in practice and fp would
            // then be sent unchanged.
            fp = URLEncoder.encode(fp, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sends the clid from ModoUtil alongside the caller's appid, phone number and verification
        // code.
        Call<ModoBaseJson<ModoUserinfo>> post = getService(context).loginByPhone(mPlatform, "v1.0.2", appid, phoneNumber, verifyCode, fp, ModoUtil.getClid());
        post.enqueue(callback);
    }

    /**
     * 账号注册
     */
    public void registerByAccount(Context context, String appid, String password, String fp, String clid, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // The password is turned into bytes with the platform default charset and Base64-encoded
        // with BASE64Encoder before sending; a null password throws NullPointerException here,
        // before any request is made.
        String pwd = new BASE64Encoder().encode(password.getBytes());
        // Two clid values are sent: the global one from ModoUtil and the caller's clid parameter,
        // each passed through unchanged.
        Call<ModoBaseJson<ModoUserinfo>> post = getService(context).registerByAccount(mPlatform, "v1.0.2", appid, pwd, fp, ModoUtil.getClid(), clid);
        post.enqueue(callback);
    }

    /**
     * 登录
     */
    public void loginByAccount(Context context, String appid, String password, String fp, String clid, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // Encodes the password the same way as registerByAccount, so both requests send the same
        // form of the same password.
        String pwd = new BASE64Encoder().encode(password.getBytes());
        Call<ModoBaseJson<ModoUserinfo>> post = getService(context).loginByAccount(mPlatform, "v1.0.2", appid, pwd, fp, ModoUtil.getClid(), clid);
        post.enqueue(callback);
    }

    /**
     * 游客登录
     */
    public void anonymous(Context context, String appId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // The device id is read from ModoMainActivity and sent with the global clid; no
        // user-supplied credential is involved.
        String deviceId = ModoMainActivity.getDeviceId(context);
        Call<ModoBaseJson<ModoUserinfo>> post = getService(context).anonymous(mPlatform, "v1.0.2", appId, ModoUtil.getClid(),deviceId);
        post.enqueue(callback);
    }

    /**
     * 查询sdk配置
     */
    public void queryConfig(Context context, String appId, Callback<ModoConfigBean> callback) {
        // Argument order differs from the other calls (appId before version), and the area value
        // comes from ModoUtil.
        Call<ModoConfigBean> post = getService(context).queryConfig(mPlatform, appId, "v1.0.2", ModoUtil.getmArea(), ModoUtil.getClid());
        post.enqueue(callback);
    }

    /**
     * 查询sdk配置  React Native
     */
    public void queryConfigRN(Context context, String appId, Callback<ModoConfigBean> callback) {
        // Packs the same values queryConfig sends as separate arguments into one ConfigBean body.
        ConfigBean bean = new ConfigBean();
        bean.setAppId(appId);
        bean.setArea(ModoUtil.getmArea());
        bean.setPlatform(mPlatform);
        bean.setClid(ModoUtil.getClid());
        bean.setVersion("v1.0.2");
        Call<ModoConfigBean> post = getService(context).queryConfigRN( bean);
        post.enqueue(callback);
    }

    /**
     * 获取验证码
     */
    public void auth(Context context, String appId, String phoneNumber, String operation, Callback<ModoBaseJson> callback) {
        // Unlike sendSms, the app id here is a parameter; operation is passed through unchanged.
        Call<ModoBaseJson> post = getService(context).auth(mPlatform, "v1.0.2", appId, phoneNumber, operation);
        post.enqueue(callback);
    }

    /**
     * 微信登录
     */
    public void wxLogin(Context context, String appId,
                        String openid, String userName, String unionId,
                        String macAddress, String tag, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // Passes the caller's values unchanged, plus the global clid.
        Call<ModoBaseJson<ModoUserinfo>> post = getService(context).wxLogin(mPlatform, "v1.0.2", appId, openid, userName, unionId, macAddress, tag, ModoUtil.getClid());
        post.enqueue(callback);
    }

    /**
     * Facebook登录
     */
    public void fbLogin(Context context, String appId,
                        String openid, String macAddress, String unionId,
                        Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // Parameter names do not match the JSON keys: unionId is sent as userId, openid as
        // nickName and macAddress as accessToken. On Android, putting a null value removes the
        // key, so a null argument leaves that field out of the body.
        JSONObject object = new JSONObject();
        try {
            object.put("userId", unionId);
            object.put("appId", appId);
            object.put("clid", ModoUtil.getClid());
            object.put("nickName", openid);
            object.put("platform", mPlatform);
            object.put("pkVersion", "v1.0.2");
            object.put("accessToken", macAddress);
            object.put("phoneModel", CommonUtil.getPhoneModel());
            object.put("osVersion", CommonUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text becomes the request body with a UTF-8 JSON media type; the service method
        // receives only this body.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), object.toString());
        Call<ModoBaseJson<ModoUserinfo>> post = getService(context).fbLogin(requestBody);
        post.enqueue(callback);
    }

    /**
     * GOOGLE登录
     */
    public void googleLogin(Context context, String appId,
                            String openid, String userName, String unionId,
                            String macAddress, Callback<ModoBaseJson<ModoUserinfo>>callback) {
        // Here appId comes before platform, unlike most other service calls in this class.
        Call<ModoBaseJson<ModoUserinfo>> post = getService(context).googleLogin(appId, mPlatform, "v1.0.2", openid, userName, unionId, macAddress, ModoUtil.getClid());
        post.enqueue(callback);
    }

    /*************** 谷歌支付相关 *****************/
    /**
     * 上报设备信息
     */
    public void postDevice(Context context, String appId, String deviceType, int deviceSdkType, String adsId, String appVersion, Callback<ModoBaseJson> callback) {
        // Device type, SDK type, advertising id and app version are passed through unchanged with
        // the fixed platform and version.
        Call<ModoBaseJson> modoBaseJsonCall = getService(context).postDevice(appId, mPlatform, "v1.0.2", deviceType, deviceSdkType, adsId, appVersion);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 上报设备信息  React Native
     */
    public void postDeviceRN(Context context, String appId, String deviceType, int deviceSdkType, String adsId, String appVersion, Callback<ModoBaseJson> callback) {
        // DeviceBean receives "v1.0.2" twice. deviceType is not in the bean; it is passed as a
        // separate argument to postDeviceRN.
        DeviceBean bean = new DeviceBean(appId, mPlatform, "v1.0.2", "v1.0.2", deviceSdkType, adsId, appVersion);
        Call<ModoBaseJson> modoBaseJsonCall = getService(context).postDeviceRN(bean,deviceType);
        modoBaseJsonCall.enqueue(callback);
    }
    /**
     * 谷歌查询新增角色参数
     */
    public void addRole(Context context, String appId, String appVersion, int type, String unionId, String roleId, Callback<ModoBaseJson> callback) {
        // Passes the role values through unchanged, with platform last.
        Call<ModoBaseJson> modoBaseJsonCall = getService(context).addRole(appId, appVersion, "v1.0.2", type, unionId, roleId, mPlatform);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 谷歌查询新增角色参数  React Native
     */
    public void addRoleRN(Context context, String appId, String appVersion, int type, String unionId, String roleId, Callback<ModoBaseJson> callback) {
        // roleId is left out of RoleBean and passed separately, alongside the bean.
        RoleBean bean = new RoleBean(appId, appVersion, "v1.0.2", type, unionId, mPlatform);
        Call<ModoBaseJson> modoBaseJsonCall = getService(context).addRoleRN(bean, roleId);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 设备激活上报
     */
    public void deviceActive(Context context, String appId, int deviceSdkType, String appVersion, Callback<ModoBaseJson> callback) {
        // Reports activation with the fixed platform and version; no token is sent.
        Call<ModoBaseJson> modoBaseJsonCall = getService(context).deviceActive(appId, mPlatform, "v1.0.2", deviceSdkType, appVersion);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 设备激活上报  React Native，有Adjust归因时一并上报
     */
    public void deviceActiveRN(Context context, String appId, int deviceSdkType, String appVersion, Callback<ModoBaseJson> callback) {
        Call<ModoBaseJson> modoBaseJsonCall;
        // Chooses the constructor by whether Adjust has attribution yet. With attribution, the
        // nine-argument DeviceBean also carries that attribution and the system language. Without
        // it, the seven-argument form puts null in the slot where postDeviceRN passes adsId.
        if (Adjust.getAttribution()!=null){
            DeviceBean bean = new DeviceBean(appId, mPlatform, "v1.0.2", "v1.0.2", deviceSdkType, appVersion, null,Adjust.getAttribution(), CommonUtil.getSysLanguage(context));
             // Both branches send the current ModoUtil token with the bean.
             modoBaseJsonCall = getService(context).deviceActiveRN(bean, ModoUtil.getToken());
        }else {
            DeviceBean bean = new DeviceBean(appId, mPlatform, "v1.0.2", "v1.0.2", deviceSdkType, null, appVersion);
            modoBaseJsonCall = getService(context).deviceActiveRN(bean, ModoUtil.getToken());
        }
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 查询谷歌初始化参数
     */
    public void googleInit(Context context, String appId, Callback<ModoBaseJson<GoogleInitModel>> callback) {
        // Sends only the app id and platform.
        Call<ModoBaseJson<GoogleInitModel>> modoBaseJsonCall = getService(context).googleInit(appId, mPlatform);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 查询谷歌初始化参数  React Native
     */
    public void googleInitRN(Context context, String appId, Callback<ModoBaseJson<GoogleInitModel>> callback) {
        // Builds the same ConfigBean fields as queryConfigRN; only the endpoint and the response
        // type differ.
        ConfigBean bean = new ConfigBean();
        bean.setAppId(appId);
        bean.setArea(ModoUtil.getmArea());
        bean.setPlatform(mPlatform);
        bean.setClid(ModoUtil.getClid());
        bean.setVersion("v1.0.2");
        Call<ModoBaseJson<GoogleInitModel>> modoBaseJsonCall = getService(context).googleInitRN(bean);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 谷歌内购支付成功
     */
    public void googlePay(Context context, String orderId, String appId, String payload, Callback<GooglePayModel> callback) {
        // payload is sent as-is as a JSON body; orderId and appId travel as separate arguments and
        // are not merged into it.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), payload);
        Call<GooglePayModel> modoBaseJsonCall = getService(context).googlePaySuccess(orderId, appId, requestBody);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 谷歌内购支付成功  React Native
     */
    public void googlePayRN(Context context, String appId, String orderId, String receipt, Callback<GooglePayModel> callback) {
        // Parameter order here is appId then orderId, the reverse of googlePay, so callers
        // switching between the two must swap arguments.
        GooglePlayBean bean = new GooglePlayBean(receipt, orderId, appId, "v1.0.2");
        Call<GooglePayModel> modoBaseJsonCall = getService(context).googlePaySuccessRN(bean, ModoUtil.getToken());
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 上传支付订单信息
     */
    public void uploadPayOrder(Context context, String orderId, String productId, String appId, String productPrice, ArrayList<OrderBean> skuList, Callback<UploadPayOrderModel> callback) {
        // The order data and sku list go in one bean, with the current ModoUtil token passed
        // beside it.
        GooglePayUploadOrderBean googlePayUploadOrderBean = new GooglePayUploadOrderBean(orderId, productId, appId, productPrice, skuList);
        Call<UploadPayOrderModel> modoBaseJsonCall = getService(context).uploadPayOrde(googlePayUploadOrderBean, ModoUtil.getToken());
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * paypal 内购支付成功
     */
    public void paySuccess(Context context, String payload, Callback<GooglePayModel> callback) {
        // The payload is sent unchanged, with no app id, order id or token added.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), payload);
        Call<GooglePayModel> modoBaseJsonCall = getService(context).paySuccess(requestBody);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 创建谷歌支付订单
     */
    public void orderInit(Context context, String appId,
                          String cbi, String cn, String si, String sn, Long aint,
                          String api, String apn, String bc,
                          String cpOrderId, String cpi, int extendCarr, String extra, Long fee,
                          String pt, String receivedPlatform, String sign, String timeStamp,
                          String token, String version, Callback<OrderInitModel> callback) {
        // Forwards all twenty values in the same order they are received; the token here is the
        // caller's parameter, not ModoUtil's.
        Call<OrderInitModel> post = getService(context).orderInit(appId, cbi, cn, si, sn, aint, api, apn, bc, cpOrderId, cpi, extendCarr, extra, fee, pt, receivedPlatform, sign, timeStamp, token, version);
        post.enqueue(callback);
    }

    /**
     * 创建谷歌支付订单  React Native
     */
    public void orderInitRN(Context context, String appId,
                          String cbi, String cn, String si, String sn,
                          String api, String apn, String bc,
                          String cpOrderId, String token, String cpi, int extendCarr, String extra, Long fee,
                          String pt, String receivedPlatform, String sign, String timeStamp,
                          String cpu, String version, Callback<OrderInitModel> callback) {
        // Unlike orderInit, there is no aint value and a cpu value is added. The token is kept out
        // of the bean and sent separately, and in the parameter list it sits right after
        // cpOrderId.
        OrderInitBean bean = new OrderInitBean(appId,cbi,cn,si,sn,api,apn,bc,cpOrderId,cpi,extendCarr,extra,fee,pt,receivedPlatform,sign,timeStamp,cpu,version);
        Call<OrderInitModel> post = getService(context).orderInitRN(bean,token);
        post.enqueue(callback);
    }

    /**
     * 创建谷歌订单到gn服务器
     */
    public void googleOrderInit(Context context, String appId, String productId, String cpOrderId, Callback<GoogleOrderModel> callback) {
        Call<GoogleOrderModel> modoBaseJsonCall = getService(context).googleOrderInit(appId, productId, cpOrderId);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * 创建谷歌订单到gn服务器
     */
    public void googleOrderInitRN(Context context, String appId, String token, String productId, Callback<GoogleOrderModel> callback) {
        // The bean holds only the product id and the fixed version; the token is passed beside it.
        Call<GoogleOrderModel> modoBaseJsonCall = getService(context).googleOrderInitRN(new GoogleOrderInitBean(productId, "v1.0.2"), token);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * token校验
     */
    public void tokenCheck(Context context, String token, Integer type, Callback<TokenCheckModel> callback) {
        // The token is the caller's, while app id and clid come from ModoUtil; type is an Integer
        // and may be null.
        Call<TokenCheckModel> modoBaseJsonCall = getService(context).tokenCheck(token, ModoUtil.getAppid(), ModoUtil.getClid(), "v1.0.2", type);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * token校验  React Native
     */
    public void tokenCheckRN(Context context, String token, Integer type, Callback<TokenCheckModel> callback) {
        // Same values as tokenCheck, plus the platform.
        Call<TokenCheckModel> modoBaseJsonCall = getService(context).tokenCheckRN(token, mPlatform, ModoUtil.getAppid(), ModoUtil.getClid(), "v1.0.2", type);
        modoBaseJsonCall.enqueue(callback);
    }

    /**
     * facebook绑定
     */
    public void fbBind(Context context, String accessToken, String facebookUserId,
                       Callback<ModoBaseJson> callback) {
        // Binds using the token currently stored in ModoUtil, so it applies to whichever session
        // that token belongs to. As in fbLogin, a null value drops its key from the JSON.
        JSONObject object = new JSONObject();
        try {
            object.put("facebookUserId", facebookUserId);
            object.put("appId", ModoUtil.getAppid());
            object.put("token", ModoUtil.getToken());
            object.put("accessToken", accessToken);
            object.put("phoneModel", CommonUtil.getPhoneModel());
            object.put("osVersion", CommonUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), object.toString());
        Call<ModoBaseJson> post = getService(context).fbBind(requestBody);
        post.enqueue(callback);
    }

    /**
     * 绑定记录
     */
    public void recordFbBind(Context context, String facebookAppKey, String facebookUserId, String result, int type,
                             Callback<ModoBaseJson> callback) {
        // Logs the outcome of a bind attempt: the third-party app key and user id are sent as
        // thirdAppId and thirdOpenId, and result and recordType are passed through unchanged.
        JSONObject object = new JSONObject();
        try {
            object.put("token", ModoUtil.getToken());
            object.put("appId", ModoUtil.getAppid());
            object.put("thirdAppId", facebookAppKey);
            object.put("thirdOpenId", facebookUserId);
            object.put("result", result);
            // Lowercase literal here, not mPlatform.
            object.put("platform", "android");
            object.put("thirdPlatform", "Facebook");
            object.put("recordType", type);
            object.put("phoneModel", CommonUtil.getPhoneModel());
            object.put("osVersion", CommonUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), object.toString());
        Call<ModoBaseJson> post = getService(context).recordFbBind(requestBody);
        post.enqueue(callback);
    }

    /**
     * 查询是否绑定
     */
    public void queryFbBind(Context context, Callback<ModoBaseJson> callback) {
        // The body holds only the app id and the current token.
        JSONObject object = new JSONObject();
        try {
            object.put("appId", ModoUtil.getAppid());
            object.put("token", ModoUtil.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), object.toString());
        Call<ModoBaseJson> post = getService(context).querryFbBind(requestBody);
        post.enqueue(callback);
    }

    public void queryFbBindRN(Context context, Callback<ModoBaseJson> callback) {
        // Sends just the current token, with no JSON body.
        Call<ModoBaseJson> post = getService(context).querryFbBindRN(ModoUtil.getToken());
        post.enqueue(callback);

    }

    /**
     * 查询账户信息
     */
    public void getAccount(Context context, Callback<ModoBaseJson> callback) {
        // Sends an empty AccountBean with the current token; the account data comes back in the
        // callback.
        Call<ModoBaseJson> post = getService(context).getAccount(new AccountBean(), ModoUtil.getToken());
        post.enqueue(callback);

    }

    /**
     * 增加角色登记日志
     */
    public void addRoleLogin(Context context,String appId, String roleId, String roleName, String serverId, String serverName,String level, Callback<ModoBaseJson> callback) {
        // The level is sent as a string, and the session token from ModoUtil travels beside the
        // bean.
        Call<ModoBaseJson> post = getService(context).addRoleLogin(new AddRoleLoginBean(appId,roleId,roleName,serverId,serverName,level), ModoUtil.getToken());
        post.enqueue(callback);
    }

    /**
     * 上传client log
     */
    public void uploadClientLog(Context context,String log, Callback<ModoBaseJson> callback) {
        // The log text is passed straight to the service, with no app id or token added.
        Call<ModoBaseJson> post = getService(context).uploadClientLog(log);
        post.enqueue(callback);

    }

    /**
     * 根据AppId登录
     */
    public void loginByAppId(Context context,String token, String clickId, long factoryId, String deviceType, String suffix, String tag,  Callback<TokenCheckModel> callback) {
        // The token and ids go into LoginAppIdBean, while tag is passed as a separate argument;
        // the response type is the same as tokenCheck's.
        LoginAppIdBean loginAppIdBean = new LoginAppIdBean(token,clickId,factoryId,deviceType,suffix);
        Call<TokenCheckModel> post = getService(context).loginByAppId(loginAppIdBean, tag);
        post.enqueue(callback);
    }

    /**
     * firebase操作增
     */
    public void addFirebaseData(Context context,String instanceId, String appInstanceId, String appId, String userId,String roleId ,String tag, String actionType,Callback<ModoBaseJson> callback) {
        // actionType is carried inside the bean, while tag travels separately.
        FirebaseDataBean firebaseDataBean = new FirebaseDataBean(instanceId, appInstanceId, appId, userId, roleId, actionType);
        Call<ModoBaseJson> post = getService(context).addFirebaseData(firebaseDataBean, tag);
        post.enqueue(callback);

    }

    /**
     * 上传地址日志
     */
    public void uploadLogcat(Context context, String channelId, Callback<ModoBaseJson> callback) {
        // Only the channel id is sent.
        Call<ModoBaseJson> post = getService(context).uploadLogcat(channelId);
        post.enqueue(callback);

    }
    /**
     * 查询消息通知和sts的开关
     */
    public void queryMessageSwitch(Context context, String version, Callback<ModoBaseJson>callback) {
        // Wraps the caller's version string in a bean; the fixed "v1.0.2" is not used here.
        VersionBean versionBean = new VersionBean(version);
        Call<ModoBaseJson> post = getService(context).queryMessageSwitch(versionBean);
        post.enqueue(callback);

    }

    /**
     * 上报Adjust归因信息
     */
    public void queryAdjustInfo(Context context, String adid, String tracker_token, String appId, String tracker_name, String network,
                                String campaign, String tag, Callback<ModoBaseJson>callback) {
        // The Adjust attribution fields are passed in as plain strings and bundled with the app
        // id; tag travels separately.
        AdjustInfoBean adjustInfoBean = new AdjustInfoBean(adid, tracker_token, appId, tracker_name, network, campaign);
        Call<ModoBaseJson> post = getService(context).queryAdjustInfo(adjustInfoBean,tag);
        post.enqueue(callback);

    }

    /**
     * 通用上报
     */
    public void commonReport(Context context, CommonBean commonBean, Callback<ModoBaseJson>callback) {
        // The caller builds the whole CommonBean; nothing from ModoUtil is added.
        Call<ModoBaseJson> post = getService(context).commonReport(commonBean);
        post.enqueue(callback);
    }

    public void reportEvent(Context context, ReportEventBean bean, Callback<ModoBaseJson> callback){
        // The flag is "1" only when the event key equals "network_request" and "0" otherwise.
        // equals is called on the literal, so a null event key also gives "0"; for example "login"
        // gives "0".
        String is_http = "0";
        if ("network_request".equals(bean.getEvent_key())){
            is_http = "1";
        }

        Call<ModoBaseJson> post = getService(context).reportEvent(bean,is_http);
        post.enqueue(callback);
    }

    public void reportEventToSdk(Context context, ReportEventBean bean, Callback<ModoBaseJson> callback){
        // Same bean as reportEvent, but no is_http flag is sent.
        Call<ModoBaseJson> post = getService(context).reportEventToSdk(bean);
        post.enqueue(callback);
    }


}
