/*
 * Robolectric tests for app start-up and restarts: WelcomeActivity routing (splash video, push
 * extras, deep links), the maintenance dialog with its timed retries, the cache popup, language
 * change, the React Native error screen and the web page screen. The private helpers build launch
 * intents, set the reported available memory, advance the main looper, read React root props and
 * wait for replies sent to the game. relaunch and playAgain follow a restart through a new
 * MainActivity and then, after a fresh login, a new game engine. setUp empties the AppManager
 * activity stack before each test so no activity from an earlier run is current.
 */
package com.evravan.zyzy.global;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.driver.driverlibrary.util.SPUtil;
import com.facebook.react.ReactRootView;
import com.gn.sdk.activity.AppManager;
import com.gn.sdk.activity.ModoReactErrorToastActivity;
import com.gn.sdk.activity.ModoReactLoginActivity;
import com.gn.sdk.activity.ModoReactPopupActivity;
import com.gn.sdk.rn.RNToNativeModule;
import com.evravan.zyzy.global.utils.SdkMaintenanceDialog;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;


import static com.evravan.zyzy.global.AppRun.app;
import static com.evravan.zyzy.global.AppRun.idle;
import static com.evravan.zyzy.global.AppRun.js;
import static com.evravan.zyzy.global.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        while (AppManager.currentActivity() != null) AppManager.removeActivity(AppManager.currentActivity());
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * mb is a long, so the byte count is computed in long: 2048 gives 2,147,483,648, which would
     * overflow an int.
     */
    private static void memory(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = mb * 1024 * 1024;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * The empty loop drains started activities left from earlier steps, so the returned intent is
     * the one this launch started, or null if it started none.
     */
    private static Intent welcome(Intent intent) {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Intent push(String toPageType, String url) {
        return new Intent(app(), WelcomeActivity.class).putExtra("toPageType", toPageType).putExtra("url", url);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Bundle screen(android.app.Activity a, String component) {
        // get(0) takes the first ReactRootView under the decor view and throws if the screen has
        // none.
        ReactRootView root = AppRun.views(a.getWindow().getDecorView(), ReactRootView.class).get(0);
        assertEquals(component, root.getJSModuleName());
        return root.getAppProperties();
    }

    private static String sent(String part, int from) {
        // A one-element array carries the match out of the lambda, which cannot assign a local;
        // the scan keeps the last matching message from index from onward.
        String[] out = new String[1];
        waitFor("sent " + part, () -> {
            List<String> s = EgretNativeAndroid.last.sentToGame;
            for (int i = from; i < s.size(); i++) if (s.get(i).contains(part)) out[0] = s.get(i);
            return out[0] != null;
        });
        return out[0];
    }

    private static File junk() throws Exception {
        // createNewFile leaves an existing file in place, so junk only has to exist in the cache
        // dir for the deletion checks.
        File f = new File(app().getCacheDir(), "junk.bin");
        f.createNewFile();
        return f;
    }

    private MainActivity relaunch(boolean clearcache) {
        MainActivity m = run.next(MainActivity.class);
        // getBooleanExtra defaults to false, so relaunch(false) also passes when the extra is
        // absent.
        assertEquals(clearcache, m.getIntent().getBooleanExtra("clearcache", false));
        return m;
    }

    private EgretNativeAndroid playAgain(EgretNativeAndroid old) {
        run.next(ModoReactLoginActivity.class);
        js("{\"event\":\"modoLogin\",\"data\":{\"userId\":\"u1\",\"unionId\":\"un1\",\"token\":\"tk1\",\"username\":\"player1\",\"loginType\":\"1\"}}");
        // The wait needs a new engine instance, not the old one, with its root layout already
        // built.
        waitFor("the game again", () -> EgretNativeAndroid.last != old && EgretNativeAndroid.last.getRootFrameLayout() != null);
        return EgretNativeAndroid.last;
    }

    // the launcher opens MainActivity with the splash video over its content (removed at the clip's end); the loading view hides for 100 ms.
    @Test
    public void launchOpensMainWithSplashVideo() {
        memory(2048);
        // 2048 MB is enough memory for the splash video, which the next test shows is skipped at
        // 512 MB.
        MainActivity main = run.grantAll().launch(null);
        assertTrue(main.getIntent().getBooleanExtra("showSplashVideo", false));
        View loading = main.findViewById(R.id.loading_view);
        assertEquals(View.INVISIBLE, loading.getVisibility());
        idleFor(100);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ViewGroup content = main.findViewById(android.R.id.content);
        // The video is added as the last child of the content view, over the activity's layout.
        VideoView video = (VideoView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(video.isPlaying());
        assertEquals("android.resource://" + app().getPackageName() + "/" + R.raw.splash, shadowOf(video).getVideoURIString());
        // Calling the completion listener directly ends the clip; afterwards the video is gone
        // from content.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(-1, content.indexOfChild(video));
    }

    // a push launch forwards its extras without the splash video; low memory skips the video too.
    @Test
    public void pushForwardsExtrasAndLowMemoryHasNoSplash() {
        memory(512);
        // getBooleanExtra defaults to true here, so the assertion fails if the extra is missing
        // rather than false.
        assertFalse(welcome(new Intent(app(), WelcomeActivity.class)).getBooleanExtra("showSplashVideo", true));
        memory(2048);
        Intent main = welcome(push("news", "http://example.test/n"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("news", main.getStringExtra("toPageType"));
        assertEquals("http://example.test/n", main.getStringExtra("url"));
        assertFalse(main.getBooleanExtra("showSplashVideo", true));
    }

    // a push while the login screen is current: "store" opens the store page, another page is saved for later.
    @Test
    public void pushWhileLoginScreenIsCurrent() {
        run.grantAll().launch(null);
        run.next(ModoReactLoginActivity.class);
        // store with no URL leads straight to the market page for this package.
        Intent store = welcome(push("store", null));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
        // Any other page starts nothing while the login screen is current; the type and URL are
        // kept in preferences instead.
        assertNull(welcome(push("event", "http://example.test/e")));
        assertEquals("event", SPUtil.getInstance(app()).getString("toPageType"));
        assertEquals("http://example.test/e", SPUtil.getInstance(app()).getString("url"));
        // A newIntent on a live WelcomeActivity overwrites the saved page with the new push.
        Robolectric.buildActivity(WelcomeActivity.class, push("event", "http://example.test/e")).setup().newIntent(push("news", "http://example.test/n"));
        assertEquals("news", SPUtil.getInstance(app()).getString("toPageType"));
        assertEquals("http://example.test/n", SPUtil.getInstance(app()).getString("url"));
    }

    // a share://ragemagegame link with App Links data reports the share click; other links report nothing.
    @Test
    public void deepLinkIsReported() throws Exception {
        String target = "https://example.test/s?gameId=9&clId=5&token=tk9&sharePicId=p3";
        welcome(link("https://ragemagegame/x", target));
        welcome(link("share://ragemagegame", null));
        welcome(link("share://ragemagegame", target));
        // The report path carries clId and gameId from the target URL: clId=5 becomes c5 and
        // gameId=9 becomes 9.
        String path = "/game/clientSendBI/mdcl/c5/mdgid/9";
        waitFor("the deep-link report", () -> run.server.last(path) != null);
        Map<String, String> f = run.server.last(path).fields();
        assertEquals("share_click_count", f.get("event"));
        assertEquals("tk9", f.get("token"));
        assertEquals("p3", f.get("sharePicId"));
        assertEquals("9", f.get("gameId"));
        // The pause leaves time for any late report, which would raise the count above one.
        Thread.sleep(200);
        assertEquals(1, run.count(path, ""));
    }

    private static Intent link(String data, String target) {
        // ACTION_VIEW with the link as data, sent explicitly to WelcomeActivity; the target URL,
        // when given, goes in an al_applink_data bundle under target_url.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data)).setClass(app(), WelcomeActivity.class);
        if (target != null) {
            Bundle al = new Bundle();
            al.putString("target_url", target);
            i.putExtra("al_applink_data", al);
        }
        return i;
    }

    private static String texts(android.app.Dialog d) {
        StringBuilder sb = new StringBuilder();
        // Each TextView's text is followed by |, in the order AppRun.views returns them, e.g.
        // "Upgrade|Back at noon|" for the two maintenance texts.
        for (TextView tv : AppRun.views(d.getWindow().getDecorView(), TextView.class)) sb.append(tv.getText()).append('|');
        return sb.toString();
    }

    private SdkMaintenanceDialog maintenanceDialog() {
        // The dialog appears asynchronously, so the helper polls until the latest dialog is one.
        waitFor("the maintenance dialog", () -> ShadowDialog.getLatestDialog() instanceof SdkMaintenanceDialog);
        return (SdkMaintenanceDialog) ShadowDialog.getLatestDialog();
    }

    // maintenance shows the text from the text URL; the 60 s retry closes it once the config answers again.
    @Test
    public void maintenanceDialogClosesWhenServerIsBack() {
        run.server.maintenance = true;
        run.server.maintainTitle = "Upgrade";
        run.server.maintainContent = "Back at noon";
        run.grantAll().launch(null);
        SdkMaintenanceDialog dialog = maintenanceDialog();
        assertTrue(texts(dialog), dialog.isShowing() && texts(dialog).contains("Upgrade|Back at noon|"));
        run.server.maintenance = false;
        // Each poll advances the looper 61 s, just past the 60 s retry interval, and succeeds once
        // a retry finds the server back and closes the dialog.
        waitFor("retry after 60 s", () -> {
            idleFor(61000);
            return !dialog.isShowing();
        });
        run.next(ModoReactLoginActivity.class);
    }

    // retries stop after 10; one dialog is reused; a language the text lacks shows the default text.
    @Test
    public void maintenanceRetriesTenTimes() throws Exception {
        Locale before = Locale.getDefault();
        // Dutch is a language the maintenance text has no entry for; the old default is restored
        // in finally so later tests keep their locale.
        Locale.setDefault(new Locale("nl"));
        try {
            run.server.maintenance = true;
            run.grantAll().launch(null);
            assertTrue(texts(maintenanceDialog()).contains("Server maintenance|"));
            waitFor("10 retries", () -> {
                idleFor(61000);
                // 11 fetches of maintain.json are the first one plus ten retries.
                return run.count("/maintain.json", "") == 11;
            });
            // One more interval after the tenth retry, with pauses for background threads, must
            // add no request: queryAppConfig stays at 11 as well.
            Thread.sleep(200);
            idleFor(61000);
            Thread.sleep(200);
            idle();
            assertEquals(11, run.count("/pack/queryAppConfig", ""));
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SdkMaintenanceDialog).count());
        } finally {
            Locale.setDefault(before);
        }
    }

    // the game's clearCache opens the cache popup; reload clears the cache, answers the game and restarts with clearcache.
    @Test
    public void clearCacheReloads() throws Exception {
        EgretNativeAndroid engine = run.startGame();
        // A normal start runs the engine without clearCache, so the flag after the restart comes
        // from the reload.
        assertFalse(engine.config.clearCache);
        File junk = junk();
        int from = AppRun.call("clearCache", "c1", "{}");
        ModoReactPopupActivity popup = run.next(ModoReactPopupActivity.class);
        assertEquals("cache", screen(popup, "popup").getString("type"));
        js("{\"event\":\"popupReload\"}");
        // The reload answers the c1 call through popupCallback with the number 1 as status.
        assertTrue(sent("\"callbackId\":\"c1\"", from).contains("\"funcName\":\"popupCallback\",\"callbackId\":\"c1\",\"data\":{\"status\":1}"));
        // The reload also deletes files in the cache dir and finishes the main activity; the next
        // MainActivity carries clearcache true.
        assertFalse(junk.exists());
        assertTrue(run.main.isFinishing());
        relaunch(true);
        assertTrue(playAgain(engine).config.clearCache);
    }

    // closing the popup answers 0 and keeps the game; the repair button opens the same popup, whose reload restarts.
    @Test
    public void popupCloseAndRepairButton() {
        run.startGame();
        int from = AppRun.call("clearCache", "c2", "{}");
        run.next(ModoReactPopupActivity.class);
        js("{\"event\":\"popupClose\"}");
        assertTrue(sent("\"callbackId\":\"c2\"", from).contains("\"status\":0"));
        assertFalse(run.main.isFinishing());
        from = EgretNativeAndroid.last.sentToGame.size();
        run.main.findViewById(R.id.repair_btn).performClick();
        assertEquals("cache", screen(run.next(ModoReactPopupActivity.class), "popup").getString("type"));
        js("{\"event\":\"popupReload\"}");
        // The popup opened by the button still answers popupCallback on reload, carrying an empty
        // callbackId.
        assertTrue(sent("popupCallback", from).contains("\"callbackId\":\"\",\"data\":{\"status\":1}"));
        assertTrue(run.main.isFinishing());
        relaunch(true);
    }

    // modoSetLang clears the game cache and answers modoScoreCallback "1".
    @Test
    public void setLangClearsCache() throws Exception {
        run.startGame();
        File junk = junk();
        String answer = AppRun.game("modoSetLang", "l1", "{\"areaCode\":\"fr\"}");
        assertTrue(answer, answer.contains("\"funcName\":\"modoScoreCallback\",\"callbackId\":\"l1\",\"data\":{\"status\":\"1\"}"));
        assertFalse(junk.exists());
    }

    // an RN error opens the error screen: reload restarts the app; repair clears the cache and restarts with clearcache.
    @Test
    public void rnErrorScreenReloadAndRepair() throws Exception {
        run.grantAll().launch(null);
        error("bundle failed", 1);
        Bundle props = screen(run.next(ModoReactErrorToastActivity.class), "errorToast");
        assertEquals("bundle failed", props.getString("msg"));
        // retry reaches the screen props as the string "1".
        assertEquals("1", props.getString("retry"));
        js("{\"event\":\"errorToastReload\"}");
        assertTrue(run.main.isFinishing());
        // Reload restarts without the clearcache extra; repair, further down, restarts with it and
        // deletes the cache files.
        MainActivity again = relaunch(false);
        error("again", 0);
        assertEquals("0", screen(run.next(ModoReactErrorToastActivity.class), "errorToast").getString("retry"));
        File junk = junk();
        js("{\"event\":\"errorToastRepair\"}");
        relaunch(true);
        assertFalse(junk.exists());
        assertTrue(again.isFinishing());
    }

    private static void error(String text, int retry) {
        // Goes through the native module's sendError, then idles so the error screen has started
        // before the caller looks for it.
        AppRun.react().getNativeModule(RNToNativeModule.class).sendError(text, retry);
        idle();
    }

    // a push opened while the app runs shows its page in the web screen; an empty address is refused with a toast.
    @Test
    public void webPageShowsUrlAndRefusesEmpty() {
        MainActivity main = run.grantAll().launch(null);
        String url = run.server.url() + "/news.html";
        // newIntent on the running main activity acts as a push arriving while the app runs.
        run.mainController.newIntent(new Intent(app(), MainActivity.class).putExtra("toPageType", "news").putExtra("url", url));
        WebviewActivity web = run.next(WebviewActivity.class);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.my_webview)).getLastLoadedUrl());
        // An empty address still opens the web screen, which toasts and loads nothing.
        WebviewActivity.open(main, "");
        WebviewActivity empty = run.next(WebviewActivity.class);
        idle();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) empty.findViewById(R.id.my_webview)).getLastLoadedUrl());
    }
}
