/*
 * Exercises the bridge between the game and the account screens. Game-side requests go through
 * AppRun.call, which sends a named function with a callback id and returns a position in what has
 * been sent to the game. AppRun.answer and sentSince then read what the app sent back after that
 * position, and React screens are driven with AppRun.js events. A typical test starts the game,
 * makes a call that opens an activity (picked up by run.next), closes that activity with a JS
 * event, and checks the reply for the same callback id. Delayed UI work runs only when the main
 * looper is advanced by hand with idleFor.
 */
package com.evravan.zyzy.global;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.driver.driverlibrary.util.SPUtil;
import com.facebook.react.ReactRootView;
import com.gn.sdk.activity.ModoAuthActivity;
import com.gn.sdk.activity.ModoComponentsActivity;
import com.gn.sdk.activity.ModoReactBindEmailActivity;
import com.gn.sdk.activity.ModoReactLoginActivity;
import com.gn.sdk.activity.ModoReactPersonInfoActivity;
import com.gn.sdk.activity.ModoReactUpdateActivity;
import com.imuxuan.floatingview.EnFloatingView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.evravan.zyzy.global.AppRun.answer;
import static com.evravan.zyzy.global.AppRun.app;
import static com.evravan.zyzy.global.AppRun.call;
import static com.evravan.zyzy.global.AppRun.game;
import static com.evravan.zyzy.global.AppRun.js;
import static com.evravan.zyzy.global.AppRun.sentSince;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameAccountTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Advances the main looper's clock and runs every posted task that falls due within ms.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Empties the queue of started activities, so the next getNextStartedActivity returns only an
     * activity started after this point.
     */
    static void drain() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    private String login(String id) {
        int from = call("login", id, "{}");
        // The 300 ms lets the app's delayed login work run before the reply is read.
        idleFor(300);
        return answer(id, from);
    }

    /**
     * Returns the card text, then "|" and the covered text of each matching span; for example, the
     * bind card gives "Tap here to bind your account.|here". It then advances 10 s and asserts the
     * card is gone, which checks the card's timeout and leaves the screen clear for the next
     * login.
     */
    private String card(Class<? extends CharacterStyle> span) {
        AppRun.waitFor("the account card", () -> run.main.findViewById(R.id.cardView) != null);
        Spanned text = (Spanned) ((TextView) run.main.findViewById(R.id.tv_guide)).getText();
        StringBuilder out = new StringBuilder(text.toString());
        for (Object s : text.getSpans(0, text.length(), span)) {
            out.append('|').append(text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)));
        }
        idleFor(10000);
        assertNull("card detached after its timeout", run.main.findViewById(R.id.cardView));
        return out.toString();
    }

    /**
     * Searches only the direct children of the content view and returns null when no floating ball
     * is there.
     */
    private EnFloatingView ball() {
        ViewGroup content = run.main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof EnFloatingView) return (EnFloatingView) content.getChildAt(i);
        }
        return null;
    }

    // game login answers with the user info, then the guide or welcome card by account type.
    @Test
    public void loginAnswersAndShowsCardByAccountType() {
        // Account types 0, 1 and 2 lead to the welcome card, the bind guide and the welcome-back
        // card. The last one is read with CharacterStyle so that its styled name counts even
        // though it is not clickable.
        run.server.accountType = 0;
        run.startGame();
        String answer = login("1");
        assertTrue(answer, answer.contains("\"funcName\":\"loginSuccess\"") && answer.contains("\"userId\":\"u1\""));
        assertEquals("Welcome! Tap here to open your account center.|here|account", card(ClickableSpan.class));
        run.server.accountType = 1;
        login("2");
        assertEquals("Tap here to bind your account.|here", card(ClickableSpan.class));
        run.server.accountType = 2;
        login("3");
        assertEquals("Welcome back, player1!|player1", card(CharacterStyle.class));
    }

    // loginSuc routes a saved notification once per created activity and clears it; loginFail sends nothing.
    @Test
    public void loginSucRoutesSavedNotificationOnce() {
        run.startGame();
        SPUtil sp = SPUtil.getInstance(app());
        sp.putString("toPageType", "web");
        sp.putString("url", run.server.url() + "/notice.html");
        // Drains first, so the next started activity checked is the one that loginSuc routes to.
        drain();
        int from = call("loginSuc", "1", "{}");
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(run.server.url() + "/notice.html", web.getStringExtra(WebviewActivity.URL));
        // Routing clears both saved keys to empty strings.
        assertEquals("", sp.getString("toPageType") + sp.getString("url"));
        // Only the page type is saved again while the url stays empty; the second loginSuc starts
        // nothing and leaves "store" saved, and neither loginSuc nor loginFail sends anything to
        // the game.
        sp.putString("toPageType", "store");
        call("loginSuc", "2", "{}");
        call("loginFail", "3", "{\"desc\":\"no\"}");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("store", sp.getString("toPageType"));
        assertEquals("", sentSince(from));
    }

    // a weak update shows the update screen and the login waits for updateLater.
    @Test
    public void weakUpdateHoldsLoginUntilLater() {
        run.server.weakUpdate = true;
        run.server.googleVersion = "1.0.3";
        run.startGame();
        int from = call("login", "1", "{}");
        idleFor(300);
        run.next(ModoReactUpdateActivity.class);
        // While the update screen is open the login reply is held back, and it arrives only after
        // updateLater.
        assertFalse(sentSince(from).contains("loginSuccess"));
        js("{\"event\":\"updateLater\"}");
        assertTrue(answer("1", from).contains("loginSuccess"));
    }

    // a forced update ignores updateLater; updateNow opens the store page (event 18, after 500 ms).
    @Test
    public void forceUpdateOpensStoreOnly() {
        run.server.forceUpdate = true;
        run.server.googleVersion = "1.0.3";
        run.startGame();
        int from = call("login", "1", "{}");
        idleFor(300);
        run.next(ModoReactUpdateActivity.class);
        // Clears the update screen's start, so the store intent below is the only one checked.
        drain();
        js("{\"event\":\"updateLater\"}");
        idleFor(300);
        assertEquals("", sentSince(from));
        js("{\"event\":\"updateNow\"}");
        // updateNow starts nothing right away; the store intent appears only after the looper is
        // advanced by 500 ms.
        assertNull(shadowOf(app()).getNextStartedActivity());
        idleFor(500);
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
    }

    // floating ball shown by isSwitchAccount, click -> account center.
    @Test
    public void floatingBallOpensAccountCenter() {
        run.startGame();
        login("1");
        EnFloatingView ball = ball();
        assertNotNull("ball in the content", ball);
        drain();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and position form a tap rather than a drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        run.next(ModoReactPersonInfoActivity.class);
        AppRun.waitFor("account_center_click report", () -> run.server.requests().stream()
                .anyMatch(r -> r.path.endsWith("/pack/report") && r.body.contains("account_center_click")));
        // Takes the current count of messages sent to the game, so sentSince skips everything sent
        // before the JS event.
        int from = EgretNativeAndroid.last.sentToGame.size();
        js("{\"event\":\"personInfoUpdatePhone\",\"data\":{\"phone\":\"5550100\"}}");
        AppRun.waitFor("bind-phone event", () -> sentSince(from).contains("modoBindPhoneEvent"));
        assertTrue(sentSince(from).contains("5550100"));
    }

    // the account center's switch account hides the ball and restarts to the login screen, which gets no token.
    @Test
    public void switchAccountRestartsToLoginWithoutToken() {
        run.startGame();
        login("1");
        assertNotNull(ball());
        // modoBind opens the account center, where the switch-account event is sent.
        call("modoBind", "b1", "{}");
        run.next(ModoReactPersonInfoActivity.class);
        js("{\"event\":\"personInfoSwitchAccount\"}");
        assertNull("ball hidden", ball());
        // The restart brings up MainActivity first and then the login screen.
        run.next(MainActivity.class);
        ModoReactLoginActivity login = run.next(ModoReactLoginActivity.class);
        Bundle props = AppRun.views(login.getWindow().getDecorView(), ReactRootView.class).get(0).getAppProperties();
        // The last token is passed only inside the lastLoginInfo bundle, never as a top-level
        // token property.
        assertEquals("tk1", props.getBundle("lastLoginInfo").getString("token"));
        assertNull(props.getString("token"));
    }

    // account screens answer the game: bind, query bound (cached), certification, email, callRN, customer service.
    @Test
    public void accountScreensAnswerTheGame() {
        run.startGame();
        drain();
        int from = call("modoBind", "b1", "{}");
        run.next(ModoReactPersonInfoActivity.class);
        js("{\"event\":\"personInfoClose\"}");
        assertTrue(answer("b1", from).contains("\"funcName\":\"bindCallback\",\"callbackId\":\"b1\",\"data\":{\"status\":\"1\"}"));

        assertTrue(game("modoQueryBound", "q1", "{}").contains("queryBindCallback\",\"callbackId\":\"q1\",\"data\":{\"status\":\"1\"}"));
        // The second query is answered from cache: the single-request assertion below covers both
        // queries.
        assertTrue(game("modoQueryBound", "q2", "{}").contains("{\"status\":\"1\"}"));
        assertEquals(1, run.server.requests().stream().filter(r -> r.path.endsWith("/sdk/querryFbBindRN")).count());

        from = call("certification", "c1", "{}");
        run.next(ModoAuthActivity.class);
        js("{\"event\":\"authSuccess\"}");
        assertTrue(answer("c1", from).contains("certificationResult\",\"callbackId\":\"c1\",\"data\":{\"status\":\"1\"}"));

        from = call("modoBindEmail", "e1", "{}");
        run.next(ModoReactBindEmailActivity.class);
        js("{\"event\":\"bindEmailSuccess\",\"data\":{\"code\":\"ok7\"}}");
        assertTrue(answer("e1", from).contains("bindEmailCallback\",\"callbackId\":\"e1\",\"data\":{\"status\":\"1\",\"code\":\"ok7\"}"));

        // UnModoBindEmail reuses the bind-email screen, and a failure there is answered with
        // modoStatusCallback and status 0.
        from = call("UnModoBindEmail", "e2", "{}");
        run.next(ModoReactBindEmailActivity.class);
        js("{\"event\":\"bindEmailFail\"}");
        assertTrue(answer("e2", from).contains("modoStatusCallback\",\"callbackId\":\"e2\",\"data\":{\"status\":\"0\"}"));

        // The call's data field becomes the activity's "data" extra, and success is answered under
        // the bindEmailCallback name.
        from = call("modoCallRN", "r1", "{\"data\":\"giftCode\"}");
        assertEquals("giftCode", run.next(ModoComponentsActivity.class).getIntent().getStringExtra("data"));
        js("{\"event\":\"componentsSuccess\",\"data\":{\"code\":\"g1\"}}");
        assertTrue(answer("r1", from).contains("bindEmailCallback\",\"callbackId\":\"r1\",\"data\":{\"status\":\"1\",\"code\":\"g1\"}"));

        // The gameId nested inside gameUser has to show up in the customer service URL.
        call("showConversation", "s1", "{\"gameUser\":{\"gameUser\":{\"gameId\":\"42\"}}}");
        String url = run.next(WebviewActivity.class).getIntent().getStringExtra(WebviewActivity.URL);
        assertTrue(url, url.startsWith(run.server.url() + "/sdk/customerService?lang=") && url.contains("42"));
    }
}
