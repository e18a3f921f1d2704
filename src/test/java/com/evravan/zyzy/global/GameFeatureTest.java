/*
 * Robolectric tests that start the game through AppRun, send calls the way the game does, and
 * check what comes back: the answer JSON, stored preferences, content-resolver inserts, the static
 * event lists of the Firebase and Adjust classes, or requests logged by run.server. The static
 * helpers data and st read the data object and its status out of an answer, and GameMediaTest
 * imports them.
 */
package com.evravan.zyzy.global;

import android.content.ContentValues;
import android.os.Bundle;
import android.provider.MediaStore;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.driver.driverlibrary.util.SPUtil;
import com.gn.sdk.activity.ModoReactPolicyActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;
import java.util.Map;

import standin.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameFeatureTest {
    /**
     * Base64 image data, used bare and behind a data:image/png;base64, prefix; only whether a
     * gallery row appears is asserted, not its bytes.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        // mainController stays null when a test never reaches the main activity, so it is driven
        // through pause, stop and destroy only when set.
        if (run.mainController != null) run.mainController.pause().stop().destroy();
        run.stop();
    }

    static JsonObject data(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * getAsString turns a numeric status such as 1 into "1", so string and number statuses compare
     * alike.
     */
    static String st(String answer) {
        return data(answer).get("status").getAsString();
    }

    // query by the stored agreement, the policy screen's three answers, agree 1/0 stored.
    @Test
    public void agreement() {
        run.startGame();
        // Before any consent the query answers -1 along with the app's agree_text string.
        JsonObject q = data(AppRun.game("modoQueryAppAgreement", "q1", "{}"));
        assertEquals("-1", q.get("status").getAsString());
        assertEquals(AppRun.app().getString(R.string.agree_text), q.get("text").getAsString());
        // Each row pairs a policy-screen event with the status the game should get; the event name
        // is also the callback id of the call that opened the screen, which is what answer looks
        // up.
        String[][] events = {{"policyConfirm", "1"}, {"policyLook", "0"}, {"policyCancel", "-1"}};
        for (String[] e : events) {
            int from = AppRun.call("modoShowAppAgreement", e[0], "{}");
            run.next(ModoReactPolicyActivity.class);
            AppRun.js("{\"event\":\"" + e[0] + "\",\"data\":{\"isAgree\":true}}");
            assertEquals(e[0], e[1], st(AppRun.answer(e[0], from)));
        }
        assertEquals("1", st(AppRun.game("modoQueryAppAgreement", "q2", "{}")));
        // The agree call answers 1 for every value tried, but the queries after it show that only
        // agree 1 stores consent: 0 and 2 both read back as -1.
        assertEquals("1", st(AppRun.game("modoAgreeAppAgreement", "a0", "{\"agree\":0}")));
        assertEquals("-1", st(AppRun.game("modoQueryAppAgreement", "q3", "{}")));
        assertEquals("1", st(AppRun.game("modoAgreeAppAgreement", "a2", "{\"agree\":2}")));
        assertEquals("-1", st(AppRun.game("modoQueryAppAgreement", "q4", "{}")));
        assertEquals("1", st(AppRun.game("modoAgreeAppAgreement", "a1", "{\"agree\":1}")));
        assertEquals("1", st(AppRun.game("modoQueryAppAgreement", "q5", "{}")));
    }

    // a base64 PNG (plain or a data: URL) lands in the gallery; bad base64 answers "0"; the click is reported.
    @Test
    public void savesImageToGallery() {
        run.startGame();
        ShadowContentResolver resolver = shadowOf(AppRun.app().getContentResolver());
        assertEquals("1", st(AppRun.game("modoSaveImgToLocal", "s1", "{\"path\":\"" + PNG + "\"}")));
        assertEquals("1", st(AppRun.game("modoSaveImgToLocal", "s2", "{\"path\":\"data:image/png;base64," + PNG + "\"}")));
        assertEquals("0", st(AppRun.game("modoSaveImgToLocal", "s3", "{\"path\":\"%%not base64%%\"}")));
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        // Two rows: the failing base64 input adds none, and the rows are typed image/jpeg even
        // though the input is PNG data.
        assertEquals(2, inserts.size());
        for (ShadowContentResolver.InsertStatement i : inserts) {
            ContentValues v = i.getContentValues();
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i.getUri());
            assertEquals("image/jpeg", v.getAsString(MediaStore.Images.Media.MIME_TYPE));
        }
        // Reports leave asynchronously, so the test polls; a count of three means the failed save
        // is reported too.
        AppRun.waitFor("click_save_picture report", () -> run.server.requests().stream()
                .filter(r -> r.path.endsWith("/pack/report") && "click_save_picture".equals(r.field("event"))).count() == 3);
    }

    // Firebase event typing and platform filter; Adjust event, data and custom event; ad revenue.
    @Test
    public void analyticsEvents() {
        run.startGame();
        // These lists are static and outlive a test, so they are emptied after startup so that
        // only the calls below are counted.
        FirebaseAnalytics.LOGGED_EVENTS.clear();
        Adjust.TRACKED_EVENTS.clear();
        Adjust.TRACKED_AD_REVENUES.clear();
        // Of these three calls only two log: f2 names platform iOS and is dropped, and f3, whose
        // param is a string, is logged with a null bundle.
        AppRun.call("sdk2Firebase", "f1", "{\"evenCode\":\"lvl\",\"platform\":\"Android\",\"param\":{\"s\":\"a\",\"n\":3,\"b\":true,\"o\":{\"x\":1}}}");
        AppRun.call("sdk2Firebase", "f2", "{\"evenCode\":\"ios\",\"platform\":\"iOS\",\"param\":{\"s\":\"a\"}}");
        AppRun.call("sdk2Firebase", "f3", "{\"evenCode\":\"plain\",\"platform\":\"Android\",\"param\":\"x\"}");
        assertEquals(2, FirebaseAnalytics.LOGGED_EVENTS.size());
        assertEquals("lvl", FirebaseAnalytics.LOGGED_EVENTS.get(0).first);
        Bundle b = FirebaseAnalytics.LOGGED_EVENTS.get(0).second;
        assertEquals("a", b.getString("s"));
        // The integer 3 comes through as a double, and the nested object o is left out of the
        // bundle.
        assertEquals(3.0, b.getDouble("n"), 0);
        assertTrue(b.getBoolean("b"));
        assertFalse(b.containsKey("o"));
        assertEquals("plain", FirebaseAnalytics.LOGGED_EVENTS.get(1).first);
        assertNull(FirebaseAnalytics.LOGGED_EVENTS.get(1).second);

        AppRun.call("sdk2Adjust", "j1", "{\"eventName\":\"tok1\"}");
        // Each field becomes a string callback parameter, e.g. account_id 5 becomes "5" and
        // role_lvl 12 becomes "12".
        AppRun.call("sdk2AdjustData", "j2", "{\"game_id\":\"42\",\"role_id\":\"r9\",\"account_id\":5,\"role_lvl\":12}");
        assertEquals("1", st(AppRun.game("customEvent", "j3", "{\"eventName\":\"tok3\",\"map\":{\"k\":\"v\"}}")));
        assertEquals(3, Adjust.TRACKED_EVENTS.size());
        assertEquals("tok1", Adjust.TRACKED_EVENTS.get(0).eventToken);
        Map<String, String> p = Adjust.TRACKED_EVENTS.get(1).callbackParameters;
        assertEquals("42", p.get("game_id"));
        assertEquals("r9", p.get("role_id"));
        assertEquals("5", p.get("account_id"));
        assertEquals("12", p.get("role_lvl"));
        AdjustEvent custom = Adjust.TRACKED_EVENTS.get(2);
        assertEquals("tok3", custom.eventToken);
        assertEquals(Map.of("k", "v"), custom.callbackParameters);

        assertEquals("1", st(AppRun.game("modoAppLovinMax", "m1",
                "{\"revenue\":0.02,\"currency\":\"\",\"networkName\":\"AppLovin\",\"adUnitId\":\"u1\",\"placement\":\"shop\"}")));
        AdjustAdRevenue r = Adjust.TRACKED_AD_REVENUES.get(0);
        assertEquals("applovin_max_sdk", r.source);
        assertEquals(0.02, r.revenue, 0);
        assertEquals("USD", r.currency);
        assertEquals("AppLovin", r.adRevenueNetwork);
        assertEquals("u1", r.adRevenueUnit);
        assertEquals("shop", r.adRevenuePlacement);
    }

    // account create and role login are stored; role login reaches the server as addRoleRN and addRoleLogin.
    @Test
    public void roleEvents() {
        run.startGame();
        AppRun.call("accountCreate", "r0", "{\"accountId\":\"acc-1\"}");
        AppRun.call("roleLogin", "r1", "{\"roleId\":77,\"roleName\":\"Hero\",\"roleServer\":\"s1\",\"roleLevel\":3,"
                + "\"createTimeAsSecond\":\"1700000000\",\"serverId\":9,\"sdkGameId\":\"42\",\"channelId\":\"7\",\"sdkOpenId\":\"open-1\","
                + "\"serverIndex\":\"1\",\"vipLevel\":\"0\"}");
        // roleId goes in as the number 77 and is read back from the preferences as "77".
        SPUtil sp = SPUtil.getInstance(AppRun.app());
        assertEquals("acc-1", sp.getString("mAccountId"));
        assertEquals("open-1", sp.getString("mOpenId"));
        assertEquals("77", sp.getString("mRoleId"));
        assertEquals("7", sp.getString("mChannelId"));
        assertEquals("42", sp.getString("mGameId"));
        // Both role requests are sent asynchronously; the wait ends once addRoleRN exists and some
        // addRoleLogin carries roleName Hero.
        AppRun.waitFor("role requests", () -> run.server.last("/sdk/addRoleRN") != null && run.server.requests().stream()
                .anyMatch(r -> r.path.endsWith("/sdk/addRoleLogin") && "Hero".equals(r.field("roleName"))));
        // addRoleRN carries the role id as a header and addRoleLogin as a field, and roleServer s1
        // arrives there as serverId.
        assertEquals("77", run.server.last("/sdk/addRoleRN").headers.get("roleId"));
        ServerStandIn.Req login = run.server.last("/sdk/addRoleLogin");
        assertEquals("77", login.field("roleId"));
        assertEquals("s1", login.field("serverId"));
    }
}
