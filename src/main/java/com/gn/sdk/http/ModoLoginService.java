/*
 * Declares the SDK's server calls for Retrofit, which builds the implementation; each method only
 * returns an unstarted Call that the caller must enqueue or execute. Form methods send each @Field
 * as a url-encoded pair, and Retrofit leaves out a field whose value is null, so boxed Integer and
 * Long parameters are optional while int ones are always posted. Bean parameters go through the
 * Retrofit instance's converter, RequestBody parameters are posted as built, and @Header values
 * travel beside the body. Paths have no leading slash, so they resolve against that instance's
 * base URL.
 */
package com.gn.sdk.http;

import com.driver.driverlibrary.bean.AccountBean;
import com.driver.driverlibrary.bean.ModoConfigBean;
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
import com.gn.sdk.bean.OrderInitBean;
import com.gn.sdk.bean.OrderInitModel;
import com.gn.sdk.bean.ReportEventBean;
import com.gn.sdk.bean.RoleBean;
import com.gn.sdk.bean.TokenCheckModel;
import com.gn.sdk.bean.UploadPayOrderModel;
import com.gn.sdk.bean.VersionBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Modo SDK API. Every call is POST "sdk/<method name>": scalar parameters as form fields, a bean or
 * body as JSON with any extra value as a header of the parameter's name.
 */
public interface ModoLoginService {

    /**
     * Answers a raw ModoBaseJson with no type argument, so any data it carries is untyped.
     */
    @FormUrlEncoded
    @POST("sdk/sendSms")
    Call<ModoBaseJson> sendSms(@Field("platform") String platform, @Field("version") String version, @Field("phone") String phone,
                               @Field("appId") String appId);

    /**
     * clId is an Integer, so passing null drops it from the form instead of sending a zero.
     */
    @FormUrlEncoded
    @POST("sdk/loginByPhone")
    Call<ModoBaseJson<ModoUserinfo>> loginByPhone(@Field("platform") String platform, @Field("version") String version, @Field("appId") String appId,
                                                  @Field("phoneNumber") String phoneNumber, @Field("verifyCode") String verifyCode,
                                                  @Field("fp") String fp, @Field("clId") Integer clId);

    /**
     * Sends both clId (Integer) and clid (String); form keys are case-sensitive, so these are two
     * separate fields, and either one is omitted when null.
     */
    @FormUrlEncoded
    @POST("sdk/registerByAccount")
    Call<ModoBaseJson<ModoUserinfo>> registerByAccount(@Field("platform") String platform, @Field("version") String version, @Field("appId") String appId,
                                                       @Field("password") String password, @Field("fp") String fp, @Field("clId") Integer clId,
                                                       @Field("clid") String clid);

    @FormUrlEncoded
    @POST("sdk/loginByAccount")
    Call<ModoBaseJson<ModoUserinfo>> loginByAccount(@Field("platform") String platform, @Field("version") String version, @Field("appId") String appId,
                                                    @Field("password") String password, @Field("fp") String fp, @Field("clId") Integer clId,
                                                    @Field("clid") String clid);

    /**
     * Posts no credential, only the deviceId with the app and client fields.
     */
    @FormUrlEncoded
    @POST("sdk/anonymous")
    Call<ModoBaseJson<ModoUserinfo>> anonymous(@Field("platform") String platform, @Field("version") String version, @Field("appId") String appId,
                                               @Field("clId") Integer clId, @Field("deviceId") String deviceId);

    /**
     * Answers a bare ModoConfigBean rather than a ModoBaseJson wrapper, so callers read its fields
     * directly.
     */
    @FormUrlEncoded
    @POST("sdk/queryConfig")
    Call<ModoConfigBean> queryConfig(@Field("platform") String platform, @Field("appId") String appId, @Field("version") String version,
                                     @Field("area") String area, @Field("clId") Integer clId);

    /**
     * The body form of queryConfig: the ConfigBean goes through the converter instead of being
     * sent as form fields.
     */
    @POST("sdk/queryConfigRN")
    Call<ModoConfigBean> queryConfigRN(@Body ConfigBean bean);

    @FormUrlEncoded
    @POST("sdk/auth")
    Call<ModoBaseJson> auth(@Field("platform") String platform, @Field("version") String version, @Field("appId") String appId,
                            @Field("phoneNumber") String phoneNumber, @Field("operation") String operation);

    @FormUrlEncoded
    @POST("sdk/wxLogin")
    Call<ModoBaseJson<ModoUserinfo>> wxLogin(@Field("platform") String platform, @Field("version") String version, @Field("appId") String appId,
                                             @Field("openid") String openid, @Field("userName") String userName, @Field("unionId") String unionId,
                                             @Field("macAddress") String macAddress, @Field("tag") String tag, @Field("clId") Integer clId);

    /**
     * The caller builds the RequestBody, so its content and media type are entirely the caller's;
     * Retrofit adds no encoding.
     */
    @POST("sdk/fbLogin")
    Call<ModoBaseJson<ModoUserinfo>> fbLogin(@Body RequestBody body);

    /**
     * Same openid, userName, unionId and macAddress fields as wxLogin, but without tag.
     */
    @FormUrlEncoded
    @POST("sdk/googleLogin")
    Call<ModoBaseJson<ModoUserinfo>> googleLogin(@Field("appId") String appId, @Field("platform") String platform, @Field("version") String version,
                                                 @Field("openid") String openid, @Field("userName") String userName, @Field("unionId") String unionId,
                                                 @Field("macAddress") String macAddress, @Field("clId") Integer clId);

    /**
     * deviceSdkType is a primitive int, so it is always posted, zero included, unlike the boxed
     * clId fields.
     */
    @FormUrlEncoded
    @POST("sdk/postDevice")
    Call<ModoBaseJson> postDevice(@Field("appId") String appId, @Field("platform") String platform, @Field("version") String version,
                                  @Field("deviceType") String deviceType, @Field("deviceSdkType") int deviceSdkType, @Field("adsId") String adsId,
                                  @Field("appVersion") String appVersion);

    /**
     * deviceType goes in an HTTP header named deviceType, not in the DeviceBean body.
     */
    @POST("sdk/postDeviceRN")
    Call<ModoBaseJson> postDeviceRN(@Body DeviceBean bean, @Header("deviceType") String deviceType);

    @FormUrlEncoded
    @POST("sdk/addRole")
    Call<ModoBaseJson> addRole(@Field("appId") String appId, @Field("appVersion") String appVersion, @Field("version") String version,
                               @Field("type") int type, @Field("unionId") String unionId, @Field("roleId") String roleId,
                               @Field("platform") String platform);

    @POST("sdk/addRoleRN")
    Call<ModoBaseJson> addRoleRN(@Body RoleBean bean, @Header("roleId") String roleId);

    @FormUrlEncoded
    @POST("sdk/deviceActive")
    Call<ModoBaseJson> deviceActive(@Field("appId") String appId, @Field("platform") String platform, @Field("version") String version,
                                    @Field("deviceSdkType") int deviceSdkType, @Field("appVersion") String appVersion);

    /**
     * The token is a header here, while tokenCheck and tokenCheckRN send it as a form field.
     */
    @POST("sdk/deviceActiveRN")
    Call<ModoBaseJson> deviceActiveRN(@Body DeviceBean bean, @Header("token") String token);

    /**
     * The form variant takes only appId and platform; googleInitRN posts a ConfigBean instead.
     */
    @FormUrlEncoded
    @POST("sdk/googleInit")
    Call<ModoBaseJson<GoogleInitModel>> googleInit(@Field("appId") String appId, @Field("platform") String platform);

    @POST("sdk/googleInitRN")
    Call<ModoBaseJson<GoogleInitModel>> googleInitRN(@Body ConfigBean bean);

    /**
     * orderId and appId travel as headers, while the purchase data is whatever RequestBody the
     * caller built.
     */
    @POST("sdk/googlePaySuccess")
    Call<GooglePayModel> googlePaySuccess(@Header("orderId") String orderId, @Header("appId") String appId, @Body RequestBody body);

    @POST("sdk/googlePaySuccessRN")
    Call<GooglePayModel> googlePaySuccessRN(@Body GooglePlayBean bean, @Header("token") String token);

    /**
     * The route comes from the path string, not the method name, so the spelling uploadPayOrde
     * must stay matched to the server route.
     */
    @POST("sdk/uploadPayOrde")
    Call<UploadPayOrderModel> uploadPayOrde(@Body GooglePayUploadOrderBean bean, @Header("token") String token);

    /**
     * Same GooglePayModel answer as googlePaySuccess, but with no headers: everything is in the
     * body.
     */
    @POST("sdk/paySuccess")
    Call<GooglePayModel> paySuccess(@Body RequestBody body);

    /**
     * Twenty form fields. aint and fee are boxed Long, so null omits them, while extendCarr is an
     * int and is always sent. sign and timeStamp are passed in ready-made; nothing in this
     * interface computes the signature.
     */
    @FormUrlEncoded
    @POST("sdk/orderInit")
    Call<OrderInitModel> orderInit(@Field("appId") String appId, @Field("cbi") String cbi, @Field("cn") String cn, @Field("si") String si,
                                   @Field("sn") String sn, @Field("aint") Long aint, @Field("api") String api, @Field("apn") String apn,
                                   @Field("bc") String bc, @Field("cpOrderId") String cpOrderId, @Field("cpi") String cpi,
                                   @Field("extendCarr") int extendCarr, @Field("extra") String extra, @Field("fee") Long fee, @Field("pt") String pt,
                                   @Field("receivedPlatform") String receivedPlatform, @Field("sign") String sign,
                                   @Field("timeStamp") String timeStamp, @Field("token") String token, @Field("version") String version);

    /**
     * The body form of orderInit; the token moves from a form field to a header.
     */
    @POST("sdk/orderInitRN")
    Call<OrderInitModel> orderInitRN(@Body OrderInitBean bean, @Header("token") String token);

    /**
     * Takes only three fields and no token, unlike googleOrderInitRN, which adds the token header.
     */
    @FormUrlEncoded
    @POST("sdk/googleOrderInit")
    Call<GoogleOrderModel> googleOrderInit(@Field("appId") String appId, @Field("productId") String productId, @Field("cpOrderId") String cpOrderId);

    @POST("sdk/googleOrderInitRN")
    Call<GoogleOrderModel> googleOrderInitRN(@Body GoogleOrderInitBean bean, @Header("token") String token);

    @FormUrlEncoded
    @POST("sdk/tokenCheck")
    Call<TokenCheckModel> tokenCheck(@Field("token") String token, @Field("appId") String appId, @Field("clId") Integer clId,
                                     @Field("version") String version, @Field("type") Integer type);

    /**
     * Unlike most RN variants this one is still form-encoded; it differs from tokenCheck only by
     * the added platform field.
     */
    @FormUrlEncoded
    @POST("sdk/tokenCheckRN")
    Call<TokenCheckModel> tokenCheckRN(@Field("token") String token, @Field("platform") String platform, @Field("appId") String appId,
                                       @Field("clId") Integer clId, @Field("version") String version, @Field("type") Integer type);

    @POST("sdk/fbBind")
    Call<ModoBaseJson> fbBind(@Body RequestBody body);

    @POST("sdk/recordFbBind")
    Call<ModoBaseJson> recordFbBind(@Body RequestBody body);

    /**
     * The spelling querryFbBind is the route itself; the RN variant below sends only the token as
     * a form field.
     */
    @POST("sdk/querryFbBind")
    Call<ModoBaseJson> querryFbBind(@Body RequestBody body);

    @FormUrlEncoded
    @POST("sdk/querryFbBindRN")
    Call<ModoBaseJson> querryFbBindRN(@Field("token") String token);

    @POST("sdk/getAccount")
    Call<ModoBaseJson> getAccount(@Body AccountBean bean, @Header("token") String token);

    @POST("sdk/addRoleLogin")
    Call<ModoBaseJson> addRoleLogin(@Body AddRoleLoginBean bean, @Header("token") String token);

    /**
     * The whole log travels as a single form field named log.
     */
    @FormUrlEncoded
    @POST("sdk/uploadClientLog")
    Call<ModoBaseJson> uploadClientLog(@Field("log") String log);

    /**
     * Answers the same TokenCheckModel type as tokenCheck, with the tag as a header.
     */
    @POST("sdk/loginByAppId")
    Call<TokenCheckModel> loginByAppId(@Body LoginAppIdBean bean, @Header("tag") String tag);

    @POST("sdk/addFirebaseData")
    Call<ModoBaseJson> addFirebaseData(@Body FirebaseDataBean bean, @Header("tag") String tag);

    @FormUrlEncoded
    @POST("sdk/uploadLogcat")
    Call<ModoBaseJson> uploadLogcat(@Field("channelId") String channelId);

    @POST("sdk/queryMessageSwitch")
    Call<ModoBaseJson> queryMessageSwitch(@Body VersionBean bean);

    @POST("sdk/queryAdjustInfo")
    Call<ModoBaseJson> queryAdjustInfo(@Body AdjustInfoBean bean, @Header("tag") String tag);

    @POST("sdk/commonReport")
    Call<ModoBaseJson> commonReport(@Body CommonBean bean);

    /**
     * Differs from reportEventToSdk only by the is_http header.
     */
    @POST("sdk/reportEvent")
    Call<ModoBaseJson> reportEvent(@Body ReportEventBean bean, @Header("is_http") String is_http);

    @POST("sdk/reportEventToSdk")
    Call<ModoBaseJson> reportEventToSdk(@Body ReportEventBean bean);
}
