/*
 * Drives the React Native login screen under Robolectric through the AppRun harness. Each test
 * launches the app and waits for the login activity. It then feeds JSON events to the screen with
 * AppRun.js, as JS would send them. The checks look at SPUtil preferences, ModoUtil's token, the
 * activity intents that were started, the server's recorded requests and the (method, payload)
 * pairs a ReactContext keeps in emitted. Every helper works on the one AppRun that tearDown stops,
 * so a test can relaunch the login screen several times and see what earlier launches stored.
 */
package com.evravan.zyzy.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.gn.sdk.activity.ModoReactErrorToastActivity;
import com.gn.sdk.activity.ModoReactLoginActivity;
import com.gn.sdk.bean.ModoUserinfo;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.rn.NativeToRNModule;
import com.driver.driverlibrary.util.SPUtil;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RnLoginTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own AppRun.
     */
    private final AppRun run = new AppRun();

    @After
    public void tearDown() throws Exception {
        run.stop();
    }

    /**
     * Destroys a running main activity first, so the relaunch starts from scratch. It also empties
     * Robolectric's queue of started activities before the new launch.
     */
    private ModoReactLoginActivity loginScreen() {
        if (run.mainController != null) run.mainController.pause().stop().destroy();
        drain();
        run.launch(null);
        return run.next(ModoReactLoginActivity.class);
    }

    /**
     * Reads the launch properties of the ReactRootView that is the first child of the content
     * view. The cast throws if the screen's root is some other view.
     */
    private static Bundle props(Activity a) {
        return ((ReactRootView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getAppProperties();
    }

    private static SPUtil sp() {
        return SPUtil.getInstance(AppRun.app());
    }

    /**
     * Robolectric does not run the destroy lifecycle after finish(), so once isFinishing turns
     * true the activity is destroyed by hand.
     */
    private static void closed(Activity a) {
        AppRun.waitFor("the screen closes", a::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
    }

    /**
     * Pops every activity intent Robolectric recorded and returns the last one, or null if there
     * were none. The intents are consumed, so a later call only sees newer starts.
     */
    private static Intent drain() {
        Intent last = null;
        for (Intent i = shadowOf(AppRun.app()).getNextStartedActivity(); i != null; i = shadowOf(AppRun.app()).getNextStartedActivity()) {
            last = i;
        }
        return last;
    }

    /**
     * Polls emitted under its lock until some entry's payload, as a string, contains needle; if
     * several match, the last one wins. The one-element array carries the match out of the lambda.
     * The key is the JS method name, such as callRnLogin.
     */
    private static Map.Entry<String, Object> toJs(ReactContext rc, String needle) {
        Object[] out = new Object[1];
        AppRun.waitFor(needle + " sent to JS", () -> {
            synchronized (rc.emitted) {
                for (Map.Entry<String, Object> e : rc.emitted) {
                    if (String.valueOf(e.getValue()).contains(needle)) out[0] = e;
                }
            }
            return out[0] != null;
        });
        return (Map.Entry<String, Object>) out[0];
    }

    /**
     * Clearing last afterwards makes the next call wait for a new engine start instead of passing
     * at once on this one.
     */
    private static void waitGame() {
        AppRun.waitFor("game start", () -> EgretNativeAndroid.last != null && EgretNativeAndroid.last.getRootFrameLayout() != null);
        EgretNativeAndroid.last = null;
    }

    // a login event stores the user, saves the account and closes; the next launch carries it; verifyTokenSuccess merges
    @Test
    public void loginIsStoredAndCarriedToTheNextLaunch() throws Exception {
        run.grantAll();
        ModoReactLoginActivity login = loginScreen();
        // A first launch carries no previous login.
        assertNull(props(login).getBundle("lastLoginInfo"));
        AppRun.js("{\"event\":\"deviceLogin\",\"data\":{\"userId\":\"u9\",\"unionId\":\"un9\",\"token\":\"tk9\",\"platform\":\"android\",\"username\":\"fan9\",\"password\":\"pw9\",\"loginType\":\"3\"}}");
        // After the screen closes, the login is in ModoUtil's token and in local_user,
        // isSwitchAccount is reset to "0", and the account joins save_login.
        closed(login);
        assertEquals("tk9", ModoUtil.getToken());
        assertEquals("u9", new Gson().fromJson(sp().getString("local_user"), ModoUserinfo.class).userId);
        assertEquals("0", sp().getString("isSwitchAccount"));
        assertTrue(sp().getString("save_login"), sp().getString("save_login").contains("fan9"));
        waitGame();
        assertNotNull(run.server.last("/pack/queryGameInfo"));

        // The relaunch passes the stored user as lastLoginInfo, the token at top level, and the
        // saved accounts in accountHistory.
        ModoReactLoginActivity again = loginScreen();
        Bundle p = props(again);
        assertEquals("u9", p.getBundle("lastLoginInfo").getString("userId"));
        assertEquals("tk9", p.getString("token"));
        assertTrue(p.getString("accountHistory"), p.getString("accountHistory").contains("\"username\":\"fan9\""));
        // Forces the consent status to REQUIRED by reflection, and records how many forms were
        // shown so far, so a consent form is expected after this login.
        Field status = ConsentInformation.class.getDeclaredField("mStatus");
        status.setAccessible(true);
        status.setInt(UserMessagingPlatform.getConsentInformation(AppRun.app()), ConsentInformation.ConsentStatus.REQUIRED);
        int forms = UserMessagingPlatform.FORMS_SHOWN.get();
        AppRun.js("{\"event\":\"verifyTokenSuccess\",\"data\":{\"token\":\"tk10\",\"platform\":\"ios\"}}");
        closed(again);
        ModoUserinfo merged = new Gson().fromJson(sp().getString("local_user"), ModoUserinfo.class);
        // The merge keeps userId and username from the stored user and takes token and platform
        // from the event: u9 and fan9 stay, tk10 and ios come in.
        assertEquals("u9 tk10 ios fan9", merged.userId + " " + merged.token + " " + merged.platform + " " + merged.username);
        assertEquals("tk10", ModoUtil.getToken());
        AppRun.waitFor("consent form", () -> UserMessagingPlatform.FORMS_SHOWN.get() > forms);
        waitGame();

        // With isSwitchAccount "1" the last login is still passed, but the top-level token key is
        // left out.
        sp().putString("isSwitchAccount", "1");
        p = props(loginScreen());
        assertEquals("tk10", p.getBundle("lastLoginInfo").getString("token"));
        assertFalse(p.containsKey("token"));
    }

    // the login screen's other JS events, the sign-in stand-ins' and agreement answers, NativeToRNModule routing
    @Test
    public void screenEventsReachTheirTargets() throws Exception {
        run.grantAll();
        ModoReactLoginActivity login = loginScreen();
        // successofficialUrl opens its url with ACTION_VIEW.
        AppRun.js("{\"event\":\"successofficialUrl\",\"data\":{\"url\":\"https://official.example/\"}}");
        Intent i = drain();
        assertEquals(Intent.ACTION_VIEW + " https://official.example/", i.getAction() + " " + i.getDataString());
        AppRun.js("{\"event\":\"toSetting\"}");
        i = drain();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + AppRun.app().getPackageName(), i.getAction() + " " + i.getDataString());
        // The customer-service page opens in WebviewActivity on the server's base URL, with the
        // event's data URL-encoded as the data parameter.
        AppRun.js("{\"event\":\"showCustomerService\",\"data\":{\"userId\":\"u1\"}}");
        i = drain();
        assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
        String url = i.getStringExtra(WebviewActivity.URL);
        assertTrue(url, url.startsWith(run.server.url()) && url.contains("sdk/customerService?")
                && url.contains("data=" + URLEncoder.encode("{\"userId\":\"u1\"}", "UTF-8")));
        int forms = UserMessagingPlatform.FORMS_SHOWN.get();
        AppRun.js("{\"event\":\"showUMP\"}");
        // The form count rises without waiting, so showUMP shows the form during the js call.
        assertTrue(UserMessagingPlatform.FORMS_SHOWN.get() > forms);

        ReactContext rc = AppRun.react();
        // Clearing emitted makes toJs match only messages sent from here on.
        rc.emitted.clear();
        String[] signIns = {"requestLineData", "requestWechatData", "requestFbData", "requestTwitterData"};
        for (String e : signIns) AppRun.js("{\"event\":\"" + e + "\"}");
        AppRun.js("{\"event\":\"agreementDownload\",\"data\":{\"path\":\"" + run.server.url() + "/agreement.html\"}}");
        for (String e : new String[]{"fbBind", "requestVKData-VKBind", "profileUpdate"}) {
            WritableMap m = Arguments.createMap();
            m.putString("event", e);
            NativeToRNModule.sendMsg(rc, m);
        }
        // Each sign-in request is answered at once with callRnLogin and status "fail".
        for (String e : signIns) {
            Map.Entry<String, Object> sent = toJs(rc, "\"event\":\"" + e + "\"");
            assertEquals("callRnLogin", sent.getKey());
            assertEquals("fail", ((ReadableMap) sent.getValue()).getString("status"));
        }
        // sendMsg routes by event name: fbBind goes to callRnBind, the VK bind to callRnLogin, and
        // profileUpdate to callRn.
        assertEquals("callRnBind", toJs(rc, "\"fbBind\"").getKey());
        assertEquals("callRnLogin", toJs(rc, "\"requestVKData-VKBind\"").getKey());
        assertEquals("callRn", toJs(rc, "\"profileUpdate\"").getKey());
        Map.Entry<String, Object> agreement = toJs(rc, "\"event\":\"agreementDownload\"");
        Map<String, Object> sent = ((ReadableMap) agreement.getValue()).toHashMap();
        assertEquals("callRn success", agreement.getKey() + " " + sent.get("status"));
        // The file is named after the URL's last segment and placed in filesDir. Its content is
        // the served page, which contains its own path.
        File file = new File(AppRun.app().getFilesDir(), "agreement.html");
        assertEquals(file.getPath(), ((Map<?, ?>) sent.get("data")).get("path"));
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("/agreement.html"));
        assertNotNull(run.server.last("/agreement.html"));
        rc.emitted.clear();
        // A .txt URL is answered "fail". No file is written, and agreementUrl keeps the earlier
        // .html URL.
        AppRun.js("{\"event\":\"agreementDownload\",\"data\":{\"path\":\"" + run.server.url() + "/terms.txt\"}}");
        assertEquals("fail", ((ReadableMap) toJs(rc, "\"event\":\"agreementDownload\"").getValue()).getString("status"));
        assertFalse(new File(AppRun.app().getFilesDir(), "terms.txt").exists());
        assertEquals(run.server.url() + "/agreement.html", sp().getString("agreementUrl"));

        AppRun.js("{\"event\":\"protocolAgree\"}");
        assertTrue(sp().getBoolean("isAgreePolicy"));
        AppRun.js("{\"event\":\"protocolReject\"}");
        assertFalse(sp().getBoolean("isAgreePolicy"));
        // initError closes the screen and opens the error toast with the init_fail text plus
        // "-2-0".
        AppRun.js("{\"event\":\"initError\"}");
        closed(login);
        Bundle error = props(run.next(ModoReactErrorToastActivity.class));
        assertEquals(AppRun.app().getString(R.string.init_fail) + "-2-0", error.getString("msg"));
    }
}
