/*
 * Runs the app's startup chain end to end through AppRun against its test server. The server is
 * queried for config, then comes the RN login, the game info, loginByAppId and the engine start.
 * Flags on the server shape its answers, and requests() lets tests count the calls. A failed step
 * writes "(code)" into tips_tv, and a tap on tips restarts from the config query. Other tests
 * check what the config turns on: RTL, the BI report switch, the debug-log service and the cached
 * loading page. One test checks the loading-bar timeout reports, driven by Robolectric's
 * main-looper clock.
 */
package com.evravan.zyzy.global;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.driver.driverlibrary.util.SPUtil;
import com.facebook.react.ReactRootView;
import com.evravan.zyzy.global.logcat.LogWebsocketService;
import com.gn.sdk.activity.ModoReactErrorToastActivity;
import com.gn.sdk.activity.ModoReactLoginActivity;
import com.gn.sdk.contents.ModoUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.stream.Collectors;

import standin.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * A modoLogin event that finishes the login screen in the failure test.
     */
    static final String LOGIN = "{\"event\":\"modoLogin\",\"data\":{\"userId\":\"u1\",\"unionId\":\"un1\",\"token\":\"tk1\",\"platform\":\"android\",\"username\":\"player1\",\"loginType\":\"1\"}}";
    private final AppRun run = new AppRun();
    private final ServerStandIn server = run.server;

    @After
    public void tearDown() throws Exception {
        run.stop();
    }

    // config, RN login, game info, login by app id, then the game starts in the engine.
    @Test
    public void startsTheGameFromLaunch() {
        EgretNativeAndroid engine = run.startGame();
        assertNotNull(run.server.last("/pack/queryAppConfig"));
        assertNotNull(run.server.last("/pack/queryGameInfo"));
        assertNotNull(run.server.last("/sdk/loginByAppId"));
        assertTrue(engine.getRootFrameLayout() != null);
        // A game-to-native call answered synchronously; its reply carries the device info.
        String answer = AppRun.game("doJsReady", "9", "{}");
        assertTrue(answer, answer.contains("equipmentInfo"));
    }

    // a config answer without channel id, game id or app config starts the game with no failure or standby switch.
    @Test
    public void configWithoutIdsOrAppConfig() {
        server.bareConfig = true;
        run.startGame();
        // Any /standby/ request would mean a switch to the standby URL.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.startsWith("/standby/")));
        assertEquals("", ((TextView) run.main.findViewById(R.id.tips_tv)).getText().toString());
    }

    // each failure code shows in the tips; its retry queries the config again; config failures switch to the standby URL.
    @Test
    public void failuresShowTheirCodeWithARetry() throws Exception {
        server.deny("/pack/queryAppConfig");
        server.ntDebug = true;
        server.ntDebugExpire = 1;
        run.grantAll().launch(null);
        TextView tips = failed("-1-2");
        retry(tips);
        failed("-1-2");
        // Resets the static sUseStandby so the next query goes to the main URL again. This gives
        // the main, standby, main, standby order checked at the end.
        Field standby = ModoUtil.class.getDeclaredField("sUseStandby");
        standby.setAccessible(true);
        standby.set(null, false);
        server.ok("/pack/queryAppConfig");
        server.fail("/pack/queryAppConfig");
        retry(tips);
        // A failed answer gives -1-1, where the denied one gave -1-2.
        failed("-1-1");
        server.ok("/pack/queryAppConfig");
        server.fail("/pack/queryGameInfo");
        retry(tips);
        run.next(ModoReactLoginActivity.class);
        AppRun.js(LOGIN);
        failed("-3");
        // The game-info failure is reported once as sdk_common.
        assertEquals(1, run.count("/pack/report", "sdk_common"));
        assertNull(shadowOf(AppRun.app()).getNextStartedService());
        server.ok("/pack/queryGameInfo");
        server.deny("/sdk/loginByAppId");
        retry(tips);
        run.next(ModoReactLoginActivity.class);
        AppRun.js(LOGIN);
        failed("-4");
        retry(tips);
        run.next(ModoReactLoginActivity.class);
        AppRun.js("{\"event\":\"initError\"}");
        Intent error = run.next(ModoReactErrorToastActivity.class).getIntent();
        assertEquals(AppRun.app().getString(R.string.init_fail) + "-2-0", error.getStringExtra("msg"));
        // The engine never started during this whole test.
        assertNull(EgretNativeAndroid.last);
        String paths = server.requests().stream().map(r -> r.path).filter(p -> p.endsWith("/queryAppConfig")).collect(Collectors.joining(" "));
        assertTrue(paths, paths.startsWith("/pack/queryAppConfig /standby/pack/queryAppConfig /pack/queryAppConfig /standby/pack/queryAppConfig "));
    }

    /**
     * Waits until the tips show the code wrapped in parentheses.
     */
    private TextView failed(String code) {
        TextView tips = run.main.findViewById(R.id.tips_tv);
        AppRun.waitFor("failure " + code, () -> tips.getText().toString().contains("(" + code + ")"));
        return tips;
    }

    /**
     * Counts the config queries before the tap and waits for a new one, so the retry is known to
     * have restarted the chain.
     */
    private void retry(TextView tips) {
        long before = run.count("/pack/queryAppConfig", "");
        tips.performClick();
        AppRun.waitFor("config queried again", () -> run.count("/pack/queryAppConfig", "") > before);
    }

    // the config sets RTL (RN screens get rnLang, laid out right to left), turns BI off and starts the debug-log service; the loading-page image is kept for the next launch.
    @Test
    public void configAndLoadingPage() {
        server.rnLang = "ara";
        server.nativeReportForbidden = 1;
        server.ntDebug = true;
        // The expiry is an hour ahead in epoch seconds, so the debug-log service starts.
        server.ntDebugExpire = System.currentTimeMillis() / 1000 + 3600;
        server.ntLogDomain = "ws://127.0.0.1:9/log";
        run.startGame();
        Intent service = shadowOf(AppRun.app()).getNextStartedService();
        assertEquals(LogWebsocketService.class.getName(), service.getComponent().getClassName());
        assertEquals("ws://127.0.0.1:9/log", service.getStringExtra("log_domain"));
        assertEquals("debug-key", service.getStringExtra("debug_key"));
        assertEquals("Arabic", SPUtil.getInstance(AppRun.app()).getString("rtl"));
        ReactRootView root = AppRun.views(run.login.getWindow().getDecorView(), ReactRootView.class).get(0);
        assertEquals("ara", root.getAppProperties().getString("lang"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, root.getLayoutDirection());
        AppRun.waitFor("loading page", () -> new File(SPUtil.getInstance(AppRun.app()).getString("load_page_sp")).isFile());
        String page = SPUtil.getInstance(AppRun.app()).getString("load_page_sp");
        assertEquals(1, run.count("/img/en_640x1386.jpg", ""));
        // With nativeReportForbidden set, no sdk_common report is sent.
        assertEquals(0, run.count("/pack/report", "sdk_common"));
        // Tears down the first run and clears queued starts and the engine, so startGame runs a
        // second full launch.
        run.mainController.pause().stop().destroy();
        while (shadowOf(AppRun.app()).getNextStartedActivity() != null) ;
        EgretNativeAndroid.last = null;
        run.startGame();
        // The second launch keeps the stored path and queries game info again, but the image is
        // not downloaded again.
        assertEquals(page, SPUtil.getInstance(AppRun.app()).getString("load_page_sp"));
        assertEquals(2, run.count("/pack/queryGameInfo", ""));
        assertEquals(1, run.count("/img/en_640x1386.jpg", ""));
    }

    // 60 s after the first runProgress without closeLoading the load is reported failed ("2", late close "2.1"); an earlier close cancels it.
    @Test
    public void loadTimeoutReport() throws Exception {
        run.startGame();
        AppRun.call("runProgress", "p1", "{\"loaded\":1,\"total\":10}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppRun.call("closeLoading", "c1", "{}");
        // Closing within 60 s reports step "1", and the idle 61 s below passes with no "2" report,
        // so the close cancelled the timer.
        AppRun.waitFor("load closed in time", () -> reports("1") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppRun.call("runProgress", "p2", "{\"loaded\":1,\"total\":10}");
        AppRun.call("runProgress", "p3", "{\"loaded\":2,\"total\":10}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // Gives the background report request time to arrive before asserting that none was sent.
        Thread.sleep(300);
        assertEquals(0, reports("2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.waitFor("timeout report", () -> reports("2") == 1);
        // A close after the timeout reports "2.1", and the sleep confirms no second "2" follows.
        AppRun.call("closeLoading", "c2", "{}");
        AppRun.waitFor("late close", () -> reports("2.1") == 1);
        Thread.sleep(300);
        assertEquals(1, reports("2"));
    }

    /**
     * Counts report requests whose event is third_loading_bar and whose _step equals step.
     */
    private long reports(String step) {
        return server.requests().stream().filter(r -> r.path.endsWith("/pack/report")
                && "third_loading_bar".equals(r.field("event")) && step.equals(r.field("_step"))).count();
    }
}
