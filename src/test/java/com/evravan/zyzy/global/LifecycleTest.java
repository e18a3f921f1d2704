/*
 * Drives the whole app under Robolectric through AppRun: each test starts the game, sends bridge
 * calls from the game side, and checks views, toasts, started intents, shadowed system services
 * and the requests the server recorded. AppRun.game takes a function name, callback id and JSON
 * data and returns the answer string, which data() and status() unpack; AppRun.call sends the same
 * kind of call for effects only. Much of the work runs on other threads, so checks poll with
 * AppRun.waitFor or drain the main looper with AppRun.idle before asserting. tearDown stops the
 * run after every test.
 */
package com.evravan.zyzy.global;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.driver.driverlibrary.JConnectN;
import com.evravan.zyzy.global.adjust.AdjustUtil;
import com.evravan.zyzy.global.checkNetwork.CheckInitHttp;
import com.evravan.zyzy.global.http.BaseHttp;
import com.evravan.zyzy.global.utils.BitMapUtil;
import com.evravan.zyzy.global.utils.NetworkUtil;
import com.gn.sdk.activity.ModoReactLoginActivity;
import com.gn.sdk.bean.MaintennaceBaan;
import com.gn.sdk.contents.ModoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.Collections;

import standin.ServerStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * Console error texts that onJSError must drop with neither a toast nor an upload. They are
     * sent exactly as written, leading digits and trailing newline included, and
     * errorsArePostedOnce asserts that none of them reaches /sdk/uploadClientLog.
     */
    private static final String[] IGNORED = {
            "106TypeError: r.receivedPluginInfo is not a function\n    at Object.r.invokeCallback (egret://native/WebGame.js:1:102339)\n",
            "106TypeError: e.receivedPluginInfo is not a function\negret://native/WebGame.js:1:105022\n    at e.invokeCallback (egret://native/WebGame.js:1:105022)\n",
            "107TypeError: Cannot set property 'hi' of null\negret://native/WebGame.js:1:102438\n    at r.onEditTextChange (egret://native/WebGame.js:1:102438)\n"};
    /**
     * JUnit builds a new instance for each test method, so every test gets its own AppRun and
     * server.
     */
    private final AppRun run = new AppRun();
    /**
     * Shortcut to the run's server, used to pick the load mode, make paths fail and read recorded
     * requests.
     */
    private final ServerStandIn server = run.server;

    @After
    public void tearDown() throws Exception {
        // Runs even when a test fails, so a running game or server does not carry over into the
        // next test.
        run.stop();
    }

    /**
     * Parses an answer with Gson and returns its "data" object; getAsJsonObject gives null when
     * the key is absent, so a caller then fails on its first read.
     */
    private static JsonObject data(String answer) {
        return new Gson().fromJson(answer, JsonObject.class).getAsJsonObject("data");
    }

    /**
     * The vibrate and fan-page answers are expected to carry "1" here.
     */
    private static String status(String answer) {
        return data(answer).get("status").getAsString();
    }

    /**
     * Drains the queue of activities started on the application and returns the newest, or null if
     * none. Calling it once before an action discards older intents, so the next call sees only
     * what that action started.
     */
    private static Intent lastStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(AppRun.app()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    // doJsReady facts, progress, console logs, close loading, loading message, vibrate, fan page, forum.
    @Test
    public void gameCallsAreAnswered() {
        // run.main is read only after this, once the game is running.
        run.startGame();
        MainActivity main = run.main;
        // Besides its answer, doJsReady is expected to move the progress text to 90%.
        JsonObject ready = data(AppRun.game("doJsReady", "r1", "{}"));
        assertEquals(1000002, ready.get("versionCode").getAsInt());
        assertEquals(24, ready.getAsJsonArray("engineSupportKeys").size());
        assertEquals("android", ready.getAsJsonObject("equipmentInfo").get("os").getAsString());
        assertEquals("90%", ((TextView) main.findViewById(R.id.progress_tv)).getText().toString());
        // The console text is read only after console_btn is clicked; log lines are expected under
        // /normal[10001] and state lines under /login[10010].
        AppRun.call("onLog", "l1", "{\"message\":\"log-line\"}");
        AppRun.call("onState", "s1", "{\"message\":\"state-line\"}");
        main.findViewById(R.id.console_btn).performClick();
        String console = ((TextView) main.findViewById(R.id.tv_memory)).getText().toString();
        assertTrue(console, console.contains("/normal[10001] log-line") && console.contains("/login[10010] state-line"));
        // The loading view stays up until the game sends closeLoading.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_view).getVisibility());
        AppRun.call("closeLoading", "c1", "{}");
        assertEquals(View.GONE, main.findViewById(R.id.loading_view).getVisibility());
        AppRun.call("showLoadingMsg", "m1", "{\"code\":\"1\",\"loadMsg\":\"Loading assets\"}");
        assertEquals("Loading assets", ShadowToast.getTextOfLatestToast());
        // The shadow keeps only the latest pattern, so the long pattern is checked before the
        // short call replaces it.
        Vibrator vibrator = main.getSystemService(Vibrator.class);
        assertEquals("1", status(AppRun.game("modoVibrateLong", "v1", "{}")));
        assertArrayEquals(new long[]{500, 3000}, shadowOf(vibrator).getPattern());
        assertEquals("1", status(AppRun.game("modoVibrateShort", "v2", "{}")));
        assertArrayEquals(new long[]{100, 500}, shadowOf(vibrator).getPattern());
        // Discards earlier intents so the fan page intent is the newest.
        lastStarted();
        assertEquals("1", status(AppRun.game("modoEnterFanPage", "f1", "{\"url\":\"https://fb.example/fans\"}")));
        Intent fans = lastStarted();
        assertEquals(Intent.ACTION_VIEW + " https://fb.example/fans", fans.getAction() + " " + fans.getDataString());
        // With an empty appUrl and no such package installed, forum opens the market page for the
        // package. Once the package and a launcher activity are registered with the shadow package
        // manager, the same call is expected to start that activity instead.
        String forum = "{\"appUrl\":\"\",\"packageName\":\"com.modocommunity.android\"}";
        AppRun.call("forum", "b1", forum);
        assertEquals("market://details?id=com.modocommunity.android", lastStarted().getDataString());
        PackageInfo community = new PackageInfo();
        community.packageName = "com.modocommunity.android";
        ComponentName home = new ComponentName(community.packageName, community.packageName + ".Home");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.installPackage(community);
        pm.addActivityIfNotPresent(home);
        // MAIN plus LAUNCHER registers home as the package's launch entry, so a launch intent for
        // the package resolves to it.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(home, launcher);
        AppRun.call("forum", "b2", forum);
        assertEquals(home, lastStarted().getComponent());
    }

    // requestSdk queries the config again; reload restarts; back: a tip, reset after 2 s, a second press exits; exitGame/modoExitApp exit.
    @Test
    public void reloadBackAndExit() {
        // The engine is kept to read its exited flag later.
        EgretNativeAndroid engine = run.startGame();
        MainActivity main = run.main;
        // Number of config queries so far, so the wait below can see the extra one that requestSdk
        // causes.
        long configs = run.count("/pack/queryAppConfig", "");
        AppRun.call("requestSdk", "q1", "{}");
        AppRun.waitFor("config queried again", () -> run.count("/pack/queryAppConfig", "") > configs);
        run.next(ModoReactLoginActivity.class);
        // Back handling: a first press shows tips_exit and stays; after 2.1 s, past the 2 s
        // window, a press counts as first again; a press inside the window exits with status 0 and
        // finishes main.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        int toasts = ShadowToast.shownToastCount();
        assertFalse(exited(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        AppRun.idle();
        assertEquals(main.getString(R.string.tips_exit), ShadowToast.getTextOfLatestToast());
        // 2100 ms moves the main looper clock past the 2 s reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(exited(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        AppRun.idle();
        // Exactly two tips, one for each press that counted as first.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // Pressed inside the window, so this press exits.
        assertTrue(exited(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(main.isFinishing() && engine.exited);
        // Both functions, sent as raw sendToNative messages, must call System.exit(0) and set the
        // engine's exited flag; the flag is cleared first so each function is judged on its own.
        for (String f : new String[]{"exitGame", "modoExitApp"}) {
            engine.exited = false;
            assertTrue(f, exited(() -> engine.callFromGame("sendToNative", "{\"funcName\":\"" + f + "\",\"callbackId\":\"x\",\"data\":{}}")));
            assertTrue(f, engine.exited);
        }
        // Discards earlier intents so reloadGame's restart intent is the newest.
        lastStarted();
        AppRun.call("reloadGame", "g1", "{}");
        Intent restart = lastStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Runs action with a SecurityManager whose checkExit throws, so System.exit cannot stop the
     * test JVM, while the empty checkPermission lets every other check pass. Returns true only if
     * an exit was attempted, and then also asserts the status was 0. The previous manager is put
     * back in finally whether the action returned, exited or threw.
     */
    private static boolean exited(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            // Any other SecurityException fails here instead of counting as an exit.
            assertEquals("exit 0", e.getMessage());
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    // onError posts each message once; onJSError skips the three known texts, others toast and post.
    @Test
    public void errorsArePostedOnce() throws Exception {
        run.startGame();
        // The same message sent twice must be uploaded only once, checked at the end.
        AppRun.call("onError", "e1", "{\"message\":\"boom-1\"}");
        AppRun.call("onError", "e2", "{\"message\":\"boom-1\"}");
        // Toast count before the onJSError calls; only the unknown text may add one.
        int toasts = ShadowToast.shownToastCount();
        for (String ignored : IGNORED) {
            // Gson escapes the quotes and newlines in these texts, which hand-written JSON would
            // need escaped by hand.
            AppRun.call("onJSError", "j", new Gson().toJson(Collections.singletonMap("message", ignored)));
        }
        AppRun.call("onJSError", "j4", "{\"message\":\"TypeError: x is undefined\"}");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("TypeError: x is undefined", ShadowToast.getTextOfLatestToast());
        // Once this upload is seen, the 300 ms sleep leaves room for a late second boom-1 upload
        // before counting.
        AppRun.waitFor("js error posted", () -> run.count("/sdk/uploadClientLog", "x is undefined") == 1);
        Thread.sleep(300);
        assertEquals(1, run.count("/sdk/uploadClientLog", "boom-1"));
        // The sum is zero only if both counts are zero.
        assertEquals(0, run.count("/sdk/uploadClientLog", "receivedPluginInfo") + run.count("/sdk/uploadClientLog", "property 'hi'"));
    }

    // zip mode downloads and unpacks the game from the CDN, starts the engine on it and uploads the CDN logs.
    @Test
    public void zipModeLoadsFromTheCdn() {
        // Set before startGame so the launch runs in zip mode.
        server.loadMode = "zip";
        EgretNativeAndroid engine = run.startGame();
        // JConnectN keeps a result text for each step: loadZip is expected to begin with the CDN
        // archive URL, and unzip to name the engine's preload directory.
        JConnectN bridge = run.main.mJConnectN;
        assertTrue(bridge.loadZip, bridge.loadZip.startsWith("success: " + server.url() + "/cdn/game.zip"));
        assertEquals("success: " + new File(engine.config.preloadPath), bridge.unzip);
        assertEquals("zip", bridge.runModels);
        // index.html in preloadPath shows the archive was unpacked where the engine loads from.
        assertTrue(new File(engine.config.preloadPath, "index.html").isFile());
        // Each CDN log line must be uploaded exactly once.
        AppRun.waitFor("cdn logs", () -> run.count("/sdk/uploadClientLog", "cdnList: [\"" + server.url() + "/cdn/\"]") == 1
                && run.count("/sdk/uploadClientLog", "cdnList download success url: " + server.url() + "/cdn/game.zip") == 1);
    }

    // network type / connected, maintenance text, network-loss toast, host checks to Adjust, thermal text, URL -> bitmap, InitHttp and BaseHttp requests.
    @Test
    public void utilities() {
        // Clears recorded Adjust events so the host check count below sees only this test's
        // events.
        Adjust.TRACKED_EVENTS.clear();
        new CheckInitHttp(new AdjustUtil());
        run.startGame();
        MainActivity main = run.main;
        ConnectivityManager cm = AppRun.app().getSystemService(ConnectivityManager.class);
        // A mobile network with LTE subtype reports "4g"; with no active network the type is
        // "none" and it is not connected.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("4g", NetworkUtil.getType(main));
        assertTrue(NetworkUtil.isNetworkConnected(main));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", NetworkUtil.getType(main));
        assertFalse(NetworkUtil.isNetworkConnected(main));
        // doGet parses the maintenance JSON into a MaintennaceBaan, and returns null when the
        // server answers with a failure.
        MaintennaceBaan text = NetworkUtil.doGet(server.url() + "/maintain.json", main);
        assertEquals("Maintenance", text.getTitle());
        assertEquals("Back soon", text.getContent());
        server.fail("/gone/maintain.json");
        assertNull(NetworkUtil.doGet(server.url() + "/gone/maintain.json", main));
        // Calls onLost on every registered network callback; once the looper is idled,
        // tips_check_net is expected as the latest toast.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        AppRun.idle();
        assertEquals(main.getString(R.string.tips_check_net), ShadowToast.getTextOfLatestToast());
        // At least three Adjust events with an empty event token must arrive.
        AppRun.waitFor("host checks", () -> Adjust.TRACKED_EVENTS.stream().filter(e -> e.eventToken.isEmpty()).count() >= 3);
        // tv_thermal is expected to show the status name, its number [2] and then a headroom line.
        shadowOf(main.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);
        AppRun.idle();
        String thermal = ((TextView) main.findViewById(R.id.tv_thermal)).getText().toString();
        assertTrue(thermal, thermal.startsWith("Thermal State：THERMAL_STATUS_MODERATE[2]\nThermal Headroom："));
        // Answers collects bitmap and HTTP callbacks in arrival order; each wait checks the size,
        // so entries are read only after the callback has run.
        Answers got = new Answers();
        new BitMapUtil().returnBitMap(main, server.url() + "/img/share.jpg", got);
        AppRun.waitFor("bitmap", () -> got.size() == 1);
        server.fail("/img/gone.jpg");
        new BitMapUtil().returnBitMap(main, server.url() + "/img/gone.jpg", got);
        AppRun.waitFor("bitmap failure", () -> got.size() == 2);
        // The success entry is the image size as widthxheight, the failure entry its message.
        assertEquals("[64x138, load pic fail]", got.toString());
        // Requests sent during startGame: queryAppConfig must carry package name, version code and
        // session0, and queryGameInfo the app token and user data.
        ServerStandIn.Req config = server.last("/pack/queryAppConfig");
        assertEquals("com.rwalker.official 1000002 " + ModoUtil.getSession0(), config.field("packageName") + " " + config.field("version") + " " + config.field("session0"));
        assertTrue(config.field("equipmentInfo"), config.field("equipmentInfo").contains("\"os\":\"android\""));
        ServerStandIn.Req info = server.last("/pack/queryGameInfo");
        assertEquals("app-token-1", info.field("appToken"));
        assertTrue(info.field("userData"), info.field("userData").contains("\"userId\":\"u1\""));
        // A 200 answer passes its body to success; the 500 from a failing path reaches fail with a
        // message containing code=500.
        BaseHttp.okhttpRequest(server.url() + "/page.html", got);
        AppRun.waitFor("GET", () -> got.size() == 3);
        server.fail("/broken.html");
        BaseHttp.okhttpRequest(server.url() + "/broken.html", got);
        AppRun.waitFor("failed GET", () -> got.size() == 4);
        assertTrue(got.get(2), got.get(2).contains("<p>/page.html</p>"));
        assertTrue(got.get(3), got.get(3).contains("code=500"));
    }

    /**
     * A connected, available network info of the given type and subtype.
     */
    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * CopyOnWriteArrayList lets callback threads add entries while the test thread reads size();
     * implementing both callback interfaces lets one collector serve BitMapUtil and BaseHttp.
     */
    private static class Answers extends java.util.concurrent.CopyOnWriteArrayList<String> implements BitMapUtil.BitmapCallBack, BaseHttp.RequestCallback {
        public void success(Bitmap resource) {
            add(resource.getWidth() + "x" + resource.getHeight());
        }

        public void success(String response) {
            add(response);
        }

        public void fail(String message) {
            add(message);
        }
    }
}
