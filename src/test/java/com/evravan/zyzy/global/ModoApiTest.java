/*
 * Calls each ModoLoginHttp request against the run's server and checks both ends: the parsed
 * answer the Retrofit callback gets and the fields or headers the server recorded. answer() turns
 * the asynchronous callback into a value by polling, and ok() adds a success check and compares
 * expected entries with the last request recorded for the path. setUp puts the app id, client id
 * and token into ModoUtil before each test, because some requests are expected to send them
 * without taking them as arguments. The last test switches to the standby base URL and checks
 * failing and refusing answers.
 */
package com.evravan.zyzy.global;

import android.content.Context;

import com.evravan.zyzy.global.bean.BaseJson;
import com.gn.sdk.activity.ModoMainActivity;
import com.gn.sdk.bean.CommonBean;
import com.gn.sdk.bean.GoogleOrderModel;
import com.gn.sdk.bean.ModoUserinfo;
import com.gn.sdk.bean.OrderInitModel;
import com.gn.sdk.bean.ReportEventBean;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.http.ModoLoginHttp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class ModoApiTest {
    // Field initializers run in order, so AppRun is constructed before AppRun.app() is read for c.
    private final AppRun run = new AppRun();
    private final Context c = AppRun.app();
    private final ModoLoginHttp http = ModoLoginHttp.getInstance();
    // PAY is posted as a raw body and must reach the server unchanged.
    private static final String A = "app-1", PAY = "{\"receipt\":\"rc\"}";

    @Before
    public void setUp() throws Exception {
        ModoUtil.setAppId(A);
        ModoUtil.setSdkclId(7);
        ModoUtil.setToken("tk-1");
    }

    @After
    public void tearDown() throws Exception {
        run.stop();
    }

    // The callback stores the body for a successful HTTP status, "HTTP <code>" for any other
    // status, or the Throwable on failure; the method then polls until that slot is set.
    private static Object answer(Consumer<Callback> call) {
        // A one-element array because the anonymous callback can only capture effectively final
        // locals.
        Object[] got = new Object[1];
        call.accept(new Callback() {
            @Override
            public void onResponse(Call call, Response r) {
                got[0] = r.isSuccessful() ? r.body() : "HTTP " + r.code();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                got[0] = t;
            }
        });
        AppRun.waitFor("answer", () -> got[0] != null);
        return got[0];
    }

    // Asserts the answer is a GoogleOrderModel or a successful BaseJson, then checks each expect
    // entry against the last request recorded under /sdk/<path>. An entry is "name=value" for a
    // body field or "name:value" for a header, whichever separator comes first.
    private Object ok(String path, Consumer<Callback> call, String... expect) {
        Object got = answer(call);
        assertTrue(path + " -> " + got, got instanceof GoogleOrderModel || got instanceof BaseJson && ((BaseJson) got).isSuccess());
        ServerStandIn.Req req = run.server.last("/sdk/" + path);
        assertNotNull(path, req);
        for (String kv : expect) {
            int f = kv.indexOf('='), h = kv.indexOf(':');
            // Example: "deviceType:phone" has h=10 and no '=', so it names a header; "fee=99" has
            // f=3 and no ':', so it names a field.
            boolean header = h >= 0 && (f < 0 || h < f);
            String name = kv.substring(0, header ? h : f);
            // name.length() is the separator's index, so the expected value is everything after
            // it.
            assertEquals(path + " " + name, kv.substring(name.length() + 1), header ? req.headers.get(name) : req.field(name));
        }
        return got;
    }

    // Only valid for calls whose data parses to ModoUserinfo.
    private static ModoUserinfo user(Object answer) {
        return (ModoUserinfo) ((BaseJson) answer).getData();
    }

    // Built through Gson so only event_key is set on the bean.
    private static ReportEventBean event(String key) {
        return new Gson().fromJson("{\"event_key\":\"" + key + "\"}", ReportEventBean.class);
    }

    // form calls post their fields to /sdk/<name>; answers parse to ModoBaseJson and typed data
    @Test
    public void formCalls() {
        // platform and version are not arguments; the request is expected to add them.
        ok("sendSms", cb -> http.sendSms(c, "555", cb), "phone=555", "appId=" + A, "platform=Android", "version=v1.0.2");
        // The space in "f p" is expected back as '+', as in form encoding; clId=7 comes from
        // setUp.
        assertEquals("Android", user(ok("loginByPhone", cb -> http.loginByPhone(c, A, "555", "1234", "f p", cb),
                "phoneNumber=555", "verifyCode=1234", "fp=f+p", "clId=7")).platform);
        // The password is expected as a fixed encoded text rather than "pw", and the clid argument
        // and the configured clId travel as two fields.
        ok("registerByAccount", cb -> http.registerByAccount(c, A, "pw", "fp1", "c9", cb), "password=cHc=", "clid=c9", "clId=7");
        ok("loginByAccount", cb -> http.loginByAccount(c, A, "pw", "fp1", "c9", cb), "password=cHc=", "clid=c9");
        String device = ModoMainActivity.getDeviceId(c);
        // The answer's user data must echo the device id that was sent.
        assertEquals(device, user(ok("anonymous", cb -> http.anonymous(c, A, cb), "deviceId=" + device)).deviceId);
        ok("queryConfig", cb -> http.queryConfig(c, A, cb), "appId=" + A, "clId=7");
        ok("auth", cb -> http.auth(c, A, "555", "login", cb), "phoneNumber=555", "operation=login");
        assertEquals("u1", user(ok("wxLogin", cb -> http.wxLogin(c, A, "o1", "n1", "u1", "m1", "t1", cb),
                "openid=o1", "userName=n1", "macAddress=m1", "tag=t1")).unionId);
        assertEquals("u1", user(ok("googleLogin", cb -> http.googleLogin(c, A, "o1", "n1", "u1", "m1", cb), "openid=o1")).unionId);
        ok("postDevice", cb -> http.postDevice(c, A, "phone", 3, "ads", "1.0", cb), "deviceType=phone", "deviceSdkType=3", "adsId=ads", "appVersion=1.0");
        ok("addRole", cb -> http.addRole(c, A, "1.0", 1, "u1", "r1", cb), "type=1", "unionId=u1", "roleId=r1", "platform=Android");
        ok("deviceActive", cb -> http.deviceActive(c, A, 3, "1.0", cb), "deviceSdkType=3", "appVersion=1.0");
        ok("googleInit", cb -> http.googleInit(c, A, cb), "appId=" + A, "platform=Android");
        // The long 5L argument is expected as aint=5, and the order data to echo sku1, 99 and cp1.
        OrderInitModel order = (OrderInitModel) ok("orderInit", cb -> http.orderInit(c, A, "cbi", "cn", "si", "sn", 5L, "sku1", "apn", "bc", "cp1",
                "cpi", 0, "ex", 99L, "pt", "rp", "sg", "ts", "tk-1", "v1", cb), "aint=5", "fee=99", "token=tk-1", "sign=sg");
        assertEquals("sku1 99 cp1", order.getData().googleOrderId + " " + order.getData().amount + " " + order.getData().cp_order_id);
        ok("googleOrderInit", cb -> http.googleOrderInit(c, A, "sku1", "cp1", cb), "productId=sku1", "cpOrderId=cp1");
        ok("tokenCheck", cb -> http.tokenCheck(c, "tk-1", 2, cb), "token=tk-1", "appId=" + A, "clId=7", "type=2");
        ok("tokenCheckRN", cb -> http.tokenCheckRN(c, "tk-1", 2, cb), "token=tk-1", "platform=Android", "type=2");
        ok("querryFbBindRN", cb -> http.queryFbBindRN(c, cb), "token=tk-1");
        ok("uploadClientLog", cb -> http.uploadClientLog(c, "log line", cb), "log=log line");
        ok("uploadLogcat", cb -> http.uploadLogcat(c, "ch1", cb), "channelId=ch1");
    }

    // bean calls post JSON with their extra value as a header; is_http is "1" only for network_request
    @Test
    public void beanAndHeaderCalls() {
        // Bean calls post JSON; entries with ':' name headers filled from one argument, such as
        // deviceType for postDeviceRN and roleId for addRoleRN.
        ok("queryConfigRN", cb -> http.queryConfigRN(c, A, cb), "appId=" + A, "platform=Android", "clid=7", "version=v1.0.2");
        ok("postDeviceRN", cb -> http.postDeviceRN(c, A, "phone", 3, "ads", "1.0", cb), "deviceType:phone", "adsId=ads", "pkVersion=v1.0.2");
        ok("addRoleRN", cb -> http.addRoleRN(c, A, "1.0", 1, "u1", "r1", cb), "roleId:r1", "unionId=u1", "type=1");
        // The token header comes from the token set in setUp, not from an argument.
        ok("deviceActiveRN", cb -> http.deviceActiveRN(c, A, 3, "1.0", cb), "token:tk-1", "deviceSdkType=3", "appVersion=1.0");
        ok("googleInitRN", cb -> http.googleInitRN(c, A, cb), "appId=" + A, "clid=7");
        ok("googlePaySuccessRN", cb -> http.googlePayRN(c, A, "o1", "rc", cb), "token:tk-1", "orderId=o1", "receipt=rc", "appId=" + A);
        // The server records the path as uploadPayOrde; an empty sku list is expected as [].
        ok("uploadPayOrde", cb -> http.uploadPayOrder(c, "o1", "sku1", A, "0.99", new ArrayList<>(), cb), "token:tk-1", "orderId=o1", "productPrice=0.99", "skuList=[]");
        OrderInitModel order = (OrderInitModel) ok("orderInitRN", cb -> http.orderInitRN(c, A, "cbi", "cn", "si", "sn", "sku1", "apn", "bc", "cp1",
                "tk-1", "cpi", 0, "ex", 99L, "pt", "rp", "sg", "ts", "cpu", "v1", cb), "token:tk-1", "api=sku1", "fee=99", "cpu=cpu");
        assertEquals("sku1", order.getData().googleOrderId);
        // Here the token header is the tk-2 argument, not the configured tk-1.
        ok("googleOrderInitRN", cb -> http.googleOrderInitRN(c, A, "tk-2", "sku1", cb), "token:tk-2", "productId=sku1", "version=v1.0.2");
        Object account = ok("getAccount", cb -> http.getAccount(c, cb), "token:tk-1");
        assertEquals("player1", ((Map) ((BaseJson) account).getData()).get("username"));
        ok("addRoleLogin", cb -> http.addRoleLogin(c, A, "r1", "hero", "s1", "S1", "9", cb), "token:tk-1", "roleId=r1", "roleName=hero", "level=9");
        ok("loginByAppId", cb -> http.loginByAppId(c, "tk-1", "click", 4L, "android", "v2", A, cb), "tag:" + A, "token=tk-1", "clickId=click", "factoryId=4", "suffix=v2");
        ok("addFirebaseData", cb -> http.addFirebaseData(c, "i1", "ai1", A, "u1", "r1", "tag1", "add", cb), "tag:tag1", "instanceId=i1", "actionType=add");
        assertEquals("close", ((BaseJson) ok("queryMessageSwitch", cb -> http.queryMessageSwitch(c, "v1.0.2", cb), "version=v1.0.2")).getMsg());
        ok("queryAdjustInfo", cb -> http.queryAdjustInfo(c, "ad1", "tt", A, "tn", "net", "camp", "tag1", cb), "tag:tag1", "adid=ad1", "campaign=camp");
        ok("commonReport", cb -> http.commonReport(c, new CommonBean(), cb));
        // is_http is a header, 1 for the network_request key and 0 for others such as login;
        // reportEventToSdk is checked only for its body.
        ok("reportEvent", cb -> http.reportEvent(c, event("network_request"), cb), "is_http:1", "event_key=network_request");
        ok("reportEvent", cb -> http.reportEvent(c, event("login"), cb), "is_http:0", "event_key=login");
        ok("reportEventToSdk", cb -> http.reportEventToSdk(c, event("login"), cb), "event_key=login");
    }

    // RequestBody calls post the JSON they build (fbLogin's renamed keys) or the payload as given
    @Test
    public void requestBodyCalls() {
        // fbLogin's arguments o1, m1 and u1 are expected as nickName, accessToken and userId in a
        // JSON body sent as application/json.
        assertEquals("u1", user(ok("fbLogin", cb -> http.fbLogin(c, A, "o1", "m1", "u1", cb),
                "userId=u1", "nickName=o1", "accessToken=m1", "appId=" + A, "clid=7", "platform=Android")).userId);
        assertTrue(run.server.last("/sdk/fbLogin").headers.get("Content-Type").startsWith("application/json"));
        // orderId and appId go as headers, and PAY unchanged as the body.
        ok("googlePaySuccess", cb -> http.googlePay(c, "o1", A, PAY, cb), "orderId:o1", "appId:" + A);
        assertEquals(PAY, run.server.bodyOf("/sdk/googlePaySuccess"));
        ok("paySuccess", cb -> http.paySuccess(c, PAY, cb));
        assertEquals(PAY, run.server.bodyOf("/sdk/paySuccess"));
        ok("fbBind", cb -> http.fbBind(c, "at", "fu", cb), "facebookUserId=fu", "accessToken=at", "token=tk-1", "appId=" + A);
        // Fixed platform fields and the configured token are expected next to the values passed.
        ok("recordFbBind", cb -> http.recordFbBind(c, "fk", "fu", "err", 2, cb), "thirdAppId=fk", "thirdOpenId=fu", "result=err",
                "platform=android", "thirdPlatform=Facebook", "recordType=2", "token=tk-1");
        ok("querryFbBind", cb -> http.queryFbBind(c, cb), "appId=" + A, "token=tk-1");
    }

    // the standby switch moves later calls to /standby/sdk/; a failing or refusing server is not a success
    @Test
    public void standbyAndFailures() {
        // last("/sdk/getAccount") also finds the standby request, so the recorded path shows which
        // base URL was used.
        ok("getAccount", cb -> http.getAccount(c, cb));
        assertEquals("/sdk/getAccount", run.server.last("/sdk/getAccount").path);
        // Stays on for the rest of this test.
        ModoUtil.setUseStandbyBaseUrl();
        ok("getAccount", cb -> http.getAccount(c, cb));
        assertEquals("/standby/sdk/getAccount", run.server.last("/sdk/getAccount").path);
        // A failing path answers 500, which answer() turns into "HTTP 500".
        run.server.fail("/sdk/uploadClientLog");
        assertEquals("HTTP 500", answer(cb -> http.uploadClientLog(c, "x", cb)));
        // A refused path still answers with a parsed body, but not a success, with msg "denied".
        run.server.deny("/sdk/loginByAppId");
        BaseJson denied = (BaseJson) answer(cb -> http.loginByAppId(c, "tk-1", "click", 4L, "android", "v2", A, cb));
        assertFalse(denied.isSuccess());
        assertEquals("denied", denied.getMsg());
    }
}
