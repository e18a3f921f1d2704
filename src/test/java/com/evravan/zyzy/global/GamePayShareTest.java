/*
 * Robolectric tests for payment failure, pending purchases in the account center, sharing and
 * store rating. Each test drives the game through AppRun and its statically imported helpers. It
 * then checks answer strings, toasts, started intents, dialogs and the requests logged by server,
 * which is the same object as run.server.
 */
package com.evravan.zyzy.global;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.gn.sdk.activity.ModoReactPersonInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import standin.ServerStandIn;

import static com.evravan.zyzy.global.AppRun.app;
import static com.evravan.zyzy.global.AppRun.call;
import static com.evravan.zyzy.global.AppRun.game;
import static com.evravan.zyzy.global.AppRun.js;
import static com.evravan.zyzy.global.AppRun.sentSince;
import static com.evravan.zyzy.global.GameAccountTest.drain;
import static com.evravan.zyzy.global.GameAccountTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamePayShareTest {
    /**
     * A pay payload whose iapId and cpOrderId are checked against the order request the server
     * receives.
     */
    private static final String PAY = "{\"cpOrderId\":\"cp1\",\"iapId\":\"gem_1\",\"amount\":\"99\",\"currency\":\"USD\",\"userName\":\"player1\",\"cpRechargeId\":\"r1\"}";
    private final AppRun run = new AppRun();
    private final ServerStandIn server = run.server;

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Builds the oneShare payload with a fixed title T and returns the game's answer; path is
     * inserted unescaped, so it must not contain quotes.
     */
    private static String share(String id, String type, int content, String path) {
        return game("oneShare", id, "{\"shareType\":\"" + type + "\",\"contentType\":" + content + ",\"path\":\"" + path + "\",\"title\":\"T\"}");
    }

    private static Intent shared() {
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; returning that inner
        // intent lets callers check its type and extras.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    // pay -> order on the server -> unpaid billing -> error code back to the game once JS is ready.
    @Test
    public void payErrorReachesTheGame() {
        run.startGame();
        call("login", "l1", "{}");
        // The 300 ms idle after login lets it settle before pay is sent.
        idleFor(300);
        int from = call("pay", "p0", PAY);
        // The toast carries the billing error code 3 that the game's callback repeats later.
        AppRun.waitFor("pay failure toast", () -> "Payment failed(code=3)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("gem_1", server.last("/sdk/orderInitRN").field("api"));
        assertEquals("cp1", server.last("/sdk/orderInitRN").field("cpOrderId"));
        assertFalse("no answer before doJsReady", sentSince(from).contains("onPayErrorCallback"));
        game("doJsReady", "j1", "{}");
        String answer = game("pay", "p1", PAY);
        // After doJsReady a fresh pay call fails the same way, and this time the answer carries
        // onPayErrorCallback with code 3.
        assertTrue(answer, answer.contains("\"funcName\":\"onPayErrorCallback\"") && answer.contains("\"code\":3"));
        // Two order requests for gem_1: one per pay call.
        assertEquals(2, run.count("/sdk/orderInitRN", "gem_1"));
    }

    // the account center's pending purchases: the list (38 -> 39) comes back empty, so nothing is uploaded or consumed (37).
    @Test
    public void accountCenterFindsNothingPending() {
        run.startGame();
        call("login", "l1", "{}");
        idleFor(300);
        call("modoBind", "b1", "{}");
        run.next(ModoReactPersonInfoActivity.class);
        js("{\"event\":\"personInfoConsumePurchases\"}");
        js("{\"event\":\"personInfoQueryPurchases\"}");
        // toJs checks that the screen is told the list is "[]"; with nothing listed, the consume
        // request sent before it leads to no emitted event and no upload or success request.
        AppRun.toJs("\"event\":\"personInfoQueryPurchases\",\"status\":\"success\",\"msg\":\"[]\"");
        assertFalse(AppRun.react().emitted.toString().contains("personInfoConsumePurchases"));
        assertNull(server.last("/sdk/uploadPayOrde"));
        assertNull(server.last("/sdk/googlePaySuccessRN"));
    }

    // oneShare SYSTEM (text, image) opens the chooser; FACEBOOK answers the dialog's error by install state; other types fail.
    @Test
    public void shareAnswersEachCode() {
        run.startGame();
        drain();
        assertTrue(share("s1", "SYSTEM", 2, "https://x.example/p").contains("\"callbackId\":\"s1\",\"data\":{\"status\":\"success\""));
        Intent text = shared();
        assertEquals("text/plain", text.getType());
        assertEquals("https://x.example/p", text.getStringExtra(Intent.EXTRA_TEXT));
        AppRun.waitFor("share_click report", () -> run.count("/pack/report", "share_click") == 1);

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Setting the next insert id makes the gallery row come out as .../1, which is bound to an
        // in-memory stream, so the image bytes written for the share can be measured.
        shadowOf(run.main.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(run.main.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        assertTrue(share("s2", "SYSTEM", 1, server.url() + "/img/a.png").contains("\"status\":\"success\""));
        Intent image = shared();
        assertEquals("image/*", image.getType());
        // The shared stream is the gallery row, so an image share downloads the image, saves it
        // and shares that row.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", String.valueOf(image.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertTrue(gallery.size() > 0);

        // Without the Facebook app the share fails with 1003; once its package is installed, an
        // image share answers 1100 instead.
        assertTrue(share("s3", "FACEBOOK", 2, "https://x.example/p").contains("{\"status\":\"fail\",\"code\":\"1003\""));
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        shadowOf(app().getPackageManager()).installPackage(fb);
        assertTrue(share("s4", "FACEBOOK", 1, server.url() + "/img/a.png").contains("{\"status\":\"fail\",\"code\":\"1100\""));
        // Any other share type answers 1002 and shows the failure toast, and no share activity is
        // left started.
        assertTrue(share("s5", "LINE", 2, "https://x.example/p").contains("{\"status\":\"fail\",\"code\":\"1002\""));
        assertEquals("Sharing failed. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        int from = call("moreShare", "m1", "{\"shareType\":[\"FACEBOOK\"],\"contentType\":2,\"path\":\"p\"}");
        // moreShare with a list of types produces no answer at all.
        assertEquals("", sentSince(from));
    }

    // modoScore types 0/1 open the store page, 2 a dialog (app name, text, image) whose button opens it; all answer "1",
    // others "0".
    @Test
    public void ratingOpensTheStorePage() {
        run.startGame();
        drain();
        String store = "market://details?id=" + app().getPackageName();
        for (int type = 0; type <= 2; type++) {
            // The image URL points at run.server so the dialog's image can actually load.
            String answer = game("modoScore", "r" + type, "{\"evaluateType\":" + type + ",\"copywriting\":\"c\",\"imgUrl\":\"" + server.url() + "/img/r.png\"}");
            assertTrue(answer, answer.contains("\"funcName\":\"modoScoreCallback\",\"callbackId\":\"r" + type + "\",\"data\":{\"status\":\"1\"}"));
            if (type == 2) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The title is the app name, zyzy, and the message is the copywriting c.
                assertEquals("zyzy c", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
                ImageView image = (ImageView) shadowOf(dialog).getView();
                AppRun.waitFor("the rating image", () -> image.getDrawable() != null);
                // Until the positive button is pressed nothing is started; the press opens the
                // store page checked below.
                assertNull(shadowOf(app()).getNextStartedActivity());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                AppRun.idle();
            }
            assertEquals(store, shadowOf(app()).getNextStartedActivity().getDataString());
        }
        assertTrue(game("modoScore", "r9", "{\"evaluateType\":5}").contains("{\"status\":\"0\"}"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
