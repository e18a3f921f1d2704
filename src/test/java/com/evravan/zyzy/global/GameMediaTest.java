/*
 * Robolectric tests for the game's rewarded-ad, push, badge, notification-permission and
 * opening-video calls. Each test starts the game through AppRun, sends calls as the game would,
 * and reads the replies from the engine's sentToGame list. Where the app waits on an SDK or the
 * user, the test plays the other side directly: it invokes the ad listener reached through
 * reflection, sends React Native screen events, toggles notification settings or hands back an
 * activity result.
 */
package com.evravan.zyzy.global;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;
import com.driver.driverlibrary.util.FileUtil;
import com.evravan.zyzy.global.logcat.FloatingLogcatView;
import com.gn.sdk.activity.ModoReactPersonInfoActivity;
import com.gn.sdk.activity.ModoReactPushAuthActivity;
import com.gn.sdk.push.FCMPushManager;
import com.google.gson.JsonObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static com.evravan.zyzy.global.GameFeatureTest.data;
import static com.evravan.zyzy.global.GameFeatureTest.st;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameMediaTest {
    /**
     * Payload for both video calls; this path is also what the download is expected to request
     * from run.server.
     */
    private static final String VIDEO = "{\"path\":\"/video/opening.mp4\"}";
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        if (run.mainController != null) run.mainController.pause().stop().destroy();
        run.stop();
    }

    /** Sends a game call and lets nothing run before the next line. */
    private static void raw(String funcName, String id) {
        EgretNativeAndroid.last.callFromGame("sendToNative", "{\"funcName\":\"" + funcName + "\",\"callbackId\":\"" + id + "\",\"data\":{}}");
    }

    /**
     * getDeclaredField only searches the object's own runtime class, so a field declared in a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static int count(String text, String part) {
        // split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
        // matches: count("xAyA", "A") splits into x, y and an empty tail, giving 3 - 1 = 2, and an
        // empty text gives 0. part is read as a regular expression.
        return text.split(part, -1).length - 1;
    }

    // a load ends in 204 No Fill -> 1002; a second load while one runs is dropped; play with nothing ready -> 1003.
    @Test
    public void rewardedAds() {
        run.startGame();
        int from = EgretNativeAndroid.last.sentToGame.size();
        raw("loadVideo", "v1");
        // v2 arrives before v1 has had any chance to finish.
        raw("loadVideo", "v2");
        JsonObject d = data(AppRun.answer("v1", from));
        assertEquals("0", d.get("status").getAsString());
        assertEquals("1002", d.get("code").getAsString());
        assertTrue(d.get("msg").getAsString().startsWith("204:"));
        AppRun.idle();
        // Idling lets any late work run; v2 must still have no reply at all, not even a failure.
        assertFalse(AppRun.sentSince(from).contains("\"v2\""));
        // Once the first load has ended, a new load is accepted again and fails the same way.
        assertEquals("1002", data(AppRun.game("loadVideo", "v3", "{}")).get("code").getAsString());
        JsonObject p = data(AppRun.game("playVideo", "p1", "{}"));
        assertEquals("0", p.get("status").getAsString());
        assertEquals("1003", p.get("code").getAsString());
    }

    // MAX load errors are reduced to the game's codes: network -> 1001, anything else -> 1003.
    @Test
    public void adErrorCodesAreMapped() throws Exception {
        run.startGame();
        // The listener the MAX SDK calls is pulled out through three private fields, so renaming
        // mMaxAdUtil, mRewardedAd or mListener breaks this test.
        MaxRewardedAdListener sdk = (MaxRewardedAdListener) field(field(field(run.main, "mMaxAdUtil"), "mRewardedAd"), "mListener");
        // Each row is the SDK error fed in and the game code expected back.
        int[][] cases = {{-1009, 1001}, {-5001, 1003}};
        for (int[] c : cases) {
            int from = EgretNativeAndroid.last.sentToGame.size();
            raw("loadVideo", "e" + c[0]);
            sdk.onRewardedAdLoadFailed("unit", new MaxError() {
                public int getCode() {
                    return c[0];
                }

                public String getMessage() {
                    return "err";
                }
            });
            JsonObject d = data(AppRun.answer("e" + c[0], from));
            assertEquals(String.valueOf(c[1]), d.get("code").getAsString());
            // The message keeps the raw SDK code, e.g. "-1009:err".
            assertEquals(c[0] + ":err", d.get("msg").getAsString());
            // Idling after each case lets the load end before the next one, which would otherwise
            // be dropped as overlapping.
            AppRun.idle();
        }
    }

    // the push token reaches the game as updateAppInfo's pushDeviceId once doJsReady has run.
    @Test
    public void pushTokenUpdatesAppInfo() {
        run.startGame();
        FCMPushManager.getIntance().setExtraData(null);
        int from = AppRun.call("sdkOnEventInit", "i1", "{}");
        assertFalse(AppRun.sentSince(from).contains("updateAppInfo"));
        AppRun.game("doJsReady", "j1", "{}");
        int after = AppRun.call("sdkOnEventInit", "i2", "{}");
        AppRun.waitFor("updateAppInfo", () -> AppRun.sentSince(after).contains("updateAppInfo"));
        assertTrue(AppRun.sentSince(after).contains("\"pushDeviceId\":\"fcm-"));
        // Starting the game is also expected to have created the notification channel modo_hzw.
        assertNotNull(AppRun.app().getSystemService(NotificationManager.class).getNotificationChannel("modo_hzw"));
    }

    // the red dot sets the ball's badge and the launcher's badge; the account center asks for it (40 -> 41) and sets it (48).
    @Test
    public void redDot() throws Exception {
        // A receiver for BADGE_COUNT_UPDATE is registered before the game starts, so a launcher
        // that takes badge broadcasts exists when the badge is first set.
        ComponentName home = new ComponentName("home.launcher", "home.launcher.Badges");
        shadowOf(AppRun.app().getPackageManager()).addReceiverIfNotPresent(home);
        shadowOf(AppRun.app().getPackageManager()).addIntentFilterForReceiver(home, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        run.startGame();
        AppRun.call("login", "l1", "{}");
        // Advances the main looper 300 ms so the login can finish before the red dot is pushed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("1", st(AppRun.game("modoPushRedDot", "d1", "{\"redPoint\":5}")));
        TextView badge = (TextView) FloatingLogcatView.get().getView().getChildAt(1);
        assertEquals("5", badge.getText().toString());
        assertEquals(5, badge());
        AppRun.call("modoBind", "b1", "{}");
        run.next(ModoReactPersonInfoActivity.class);
        AppRun.js("{\"event\":\"personInfoQueryRedPoint\"}");
        // toJs checks the reply sent back to the account-center screen: the query returns the
        // current count 5 as msg.
        AppRun.toJs("\"event\":\"personInfoQueryRedPoint\",\"status\":\"success\",\"msg\":\"5\"");
        AppRun.js("{\"event\":\"personInfoUpdateRedPoint\",\"data\":{\"redPoint\":2}}");
        assertEquals("2", badge.getText().toString());
        assertEquals(2, badge());
    }

    // permission status by the notification setting; the ask screen's request is answered once: "-1" if it closes,
    // the state on onResume after an accept opened the settings.
    @Test
    public void notificationAuth() {
        run.startGame();
        NotificationManager nm = AppRun.app().getSystemService(NotificationManager.class);
        // The query status follows the notification setting alone: off gives 0, on gives 1.
        shadowOf(nm).setNotificationsEnabled(false);
        assertEquals("0", st(AppRun.game("modoQueryAuthStatus", "a0", "{}")));
        shadowOf(nm).setNotificationsEnabled(true);
        assertEquals("1", st(AppRun.game("modoQueryAuthStatus", "a1", "{}")));

        int from = AppRun.call("modoShowNotifyAuth", "n1", "{}");
        run.next(ModoReactPushAuthActivity.class);
        AppRun.js("{\"event\":\"pushAuthResult\",\"data\":{\"callback\":\"close\"}}");
        assertEquals("-1", st(AppRun.answer("n1", from)));
        // A pause and resume after the answer must not produce a second reply to n1.
        run.mainController.pause().resume();
        AppRun.idle();
        assertEquals(1, count(AppRun.sentSince(from), "\"n1\""));

        shadowOf(nm).setNotificationsEnabled(false);
        from = AppRun.call("modoShowNotifyAuth", "n2", "{}");
        run.next(ModoReactPushAuthActivity.class);
        AppRun.js("{\"event\":\"pushAuthResult\",\"data\":{\"callback\":\"open\"}}");
        // Accepting opens the app's notification settings and sends nothing yet; the answer waits
        // for the next onResume.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(AppRun.app()).getNextStartedActivity().getAction());
        assertEquals("", AppRun.sentSince(from));
        shadowOf(nm).setNotificationsEnabled(true);
        run.mainController.pause().resume();
        assertEquals("1", st(AppRun.answer("n2", from)));
        run.mainController.pause().resume();
        AppRun.idle();
        assertEquals(1, count(AppRun.sentSince(from), "\"n2\""));
    }

    // after the load closes, the message switch is asked at most once per install and "open" shows the push screen.
    @Test
    public void messageSwitchAfterLoad() throws Exception {
        run.startGame();
        run.server.messageSwitchOpen = true;
        // c0 runs with notifications still on; c1 follows with them off and opens the push screen;
        // c2 is a third close after that.
        AppRun.call("closeLoading", "c0", "{}");
        shadowOf(AppRun.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        AppRun.call("closeLoading", "c1", "{}");
        run.next(ModoReactPushAuthActivity.class);
        AppRun.call("closeLoading", "c2", "{}");
        // The sleep lets any background request reach run.server before the count, which must stay
        // at one query for all three closes.
        Thread.sleep(300);
        AppRun.idle();
        assertEquals(1, run.server.requests().stream().filter(r -> r.path.endsWith("/sdk/queryMessageSwitch")).count());
    }

    // the opening video is downloaded from the game's domain into hzwDownload, then found stored.
    @Test
    public void loadsGameVideo() {
        run.startGame();
        assertEquals("1", st(AppRun.game("modoLoadGameVideo", "g1", VIDEO)));
        File file = new File(FileUtil.getDir(run.main, true, "hzwDownload"), MainActivity.OPENINGVIDEO_NAME);
        assertTrue(file.length() > 0);
        assertEquals("1", st(AppRun.game("modoLoadGameVideo", "g2", VIDEO)));
        // The second call answers 1 without another download, so exactly one request hits the
        // video path.
        assertEquals(1, run.server.requests().stream().filter(r -> r.path.equals("/video/opening.mp4")).count());
    }

    // low memory skips the video with "1"; otherwise PlayGameVideoActivity's result (16641) reaches the game.
    @Test
    public void playsGameVideo() {
        run.startGame();
        ActivityManager am = AppRun.app().getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 512L << 20 is 512 MiB (536,870,912 bytes), low enough to skip the video; 4096L << 20
        // below is 4 GiB.
        mem.availMem = 512L << 20;
        shadowOf(am).setMemoryInfo(mem);
        assertEquals("1", st(AppRun.game("modoPlayGameVideo", "v1", VIDEO)));

        mem.availMem = 4096L << 20;
        shadowOf(am).setMemoryInfo(mem);
        AppRun.game("modoLoadGameVideo", "g1", VIDEO);
        int from = AppRun.call("modoPlayGameVideo", "v2", VIDEO);
        ShadowActivity.IntentForResult started = shadowOf(run.main).getNextStartedActivityForResult();
        // Other activities may be started for result before the video screen, so entries are
        // skipped until PlayGameVideoActivity's intent turns up.
        while (!PlayGameVideoActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
            started = shadowOf(run.main).getNextStartedActivityForResult();
        }
        assertEquals(16641, started.requestCode);
        PlayGameVideoActivity video = Robolectric.buildActivity(PlayGameVideoActivity.class, started.intent).setup().get();
        video.onBackPressed();
        assertTrue(video.isFinishing());
        // The video screen's result code is handed back to the main activity by hand, as the
        // system would on return.
        shadowOf(run.main).receiveResult(started.intent, shadowOf(video).getResultCode(), null);
        assertEquals("0", st(AppRun.answer("v2", from)));
    }

    /** The count in the launcher's last badge broadcast (ShortcutBadger's default badger). */
    private static int badge() {
        return shadowOf(AppRun.app()).getBroadcastIntents().stream().filter(i -> i.hasExtra("badge_count")).reduce((a, b) -> b).get().getIntExtra("badge_count", -1);
    }
}
