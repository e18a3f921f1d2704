/*
 * Covers the first-launch sequence: the consent dialog, then the runtime permission request, then
 * init, which shows up as a /pack/queryAppConfig request. The system properties zyzy.consent and
 * zyzy.country choose the consent state and country the app sees, and tearDown clears them. The
 * SPUtil flag firstPermission is set to false before launches that show the consent dialog and to
 * true before a launch that asks for permissions directly. The helpers wait for the dialog or the
 * request, and answer() delivers the permission result the way a user's choice would.
 */
package com.evravan.zyzy.global;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.driver.driverlibrary.util.SPUtil;
import com.facebook.react.ReactRootView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.evravan.zyzy.global.AppRun.app;
import static com.evravan.zyzy.global.AppRun.js;
import static com.evravan.zyzy.global.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        System.clearProperty("zyzy.consent");
        System.clearProperty("zyzy.country");
        run.stop();
    }

    private ReactRootView consentScreen() {
        waitFor("the consent screen", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The consent screen is the first ReactRootView inside the dialog's decor view; its module
        // name and its "type" app property identify the screen and the region.
        return AppRun.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ReactRootView.class).get(0);
    }

    private PermissionsRequest asked(MainActivity main) {
        waitFor("the permission request", () -> shadowOf(main).getLastRequestedPermission() != null);
        return shadowOf(main).getLastRequestedPermission();
    }

    private void answer(MainActivity main, PermissionsRequest req, String... refused) {
        // Entries left at 0 mean PERMISSION_GRANTED. Each granted permission is also granted on
        // the shadow app, so later checkSelfPermission calls agree with the delivered result.
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (Arrays.asList(refused).contains(req.requestedPermissions[i])) results[i] = PackageManager.PERMISSION_DENIED;
            else shadowOf(app()).grantPermissions(req.requestedPermissions[i]);
        }
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    private void initReached() {
        waitFor("queryAppConfig", () -> run.server.last("/pack/queryAppConfig") != null);
    }

    // first run: EU consent screen -> agree -> AppLovin consent -> permission request -> grant -> init.
    @Test
    public void firstRunConsentThenPermissionsThenInit() {
        System.setProperty("zyzy.consent", "APPLIES");
        // Clears AppLovin consent first, so the check after the agree event proves that the event
        // set it.
        AppLovinPrivacySettings.setHasUserConsent(false, app());
        MainActivity main = run.launch(null);
        ReactRootView screen = consentScreen();
        assertEquals("cacheProtocol", screen.getJSModuleName());
        assertEquals("EU", screen.getAppProperties().getString("type"));
        js("{\"event\":\"cacheProtocolAgree\"}");
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PermissionsRequest req = asked(main);
        assertTrue(Arrays.asList(req.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // No config request has been made yet, which shows that init waits for the permission
        // answer.
        assertNull(run.server.last("/pack/queryAppConfig"));
        answer(main, req);
        initReached();
    }

    // the screen's region follows AppLovin's consent state and country; each answer sets only its region's flag.
    @Test
    public void consentRegionsAndPrivacyFlags() {
        // APPLIES in the US shows the EU screen, and rejecting leaves both flags false.
        // DOES_NOT_APPLY in the US shows California, where agreeing sets do-not-sell but not
        // consent. DOES_NOT_APPLY in FR and UNKNOWN in the US both give an empty type, and their
        // answers leave both flags false.
        region("APPLIES", "US", "EU", "cacheProtocolReject", true, false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app()));
        assertFalse(AppLovinPrivacySettings.isDoNotSell(app()));
        region("DOES_NOT_APPLY", "US", "California", "cacheProtocolAgree", false, false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app()));
        assertTrue(AppLovinPrivacySettings.isDoNotSell(app()));
        region("DOES_NOT_APPLY", "FR", "", "cacheProtocolAgree", false, false);
        region("UNKNOWN", "US", "", "cacheProtocolClose", false, false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app()));
        assertFalse(AppLovinPrivacySettings.isDoNotSell(app()));
    }

    private void region(String consent, String country, String type, String event, boolean consentBefore, boolean doNotSellBefore) {
        System.setProperty("zyzy.consent", consent);
        System.setProperty("zyzy.country", country);
        AppLovinPrivacySettings.setHasUserConsent(consentBefore, app());
        AppLovinPrivacySettings.setDoNotSell(doNotSellBefore, app());
        // Resets firstPermission before each launch, so each of the repeated launches shows the
        // consent screen again.
        SPUtil.getInstance(app()).putBoolean("firstPermission", false);
        MainActivity main = run.launch(null);
        // The failure message names the consent/country pair, so a failing case can be identified.
        assertEquals(consent + "/" + country, type, consentScreen().getAppProperties().getString("type"));
        js("{\"event\":\"" + event + "\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(asked(main));
    }

    // a denial that can be asked again restarts MainActivity; the restarted one asks directly, with no consent screen.
    @Test
    public void denialRestartsAndLaterLaunchAsksDirectly() {
        MainActivity main = run.launch(null);
        consentScreen();
        js("{\"event\":\"cacheProtocolAgree\"}");
        PermissionsRequest req = asked(main);
        // A rationale of true marks the denial as one that can be asked again, which triggers the
        // restart. It is set back to false before the restarted activity is fetched.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        answer(main, req, Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(main.isFinishing());
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false);
        MainActivity again = run.next(MainActivity.class);
        assertTrue(SPUtil.getInstance(app()).getBoolean("firstPermission"));
        assertNotNull(asked(again));
        // Only one dialog was ever shown, the first activity's consent screen, so the restarted
        // activity asked without showing a new one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(run.server.last("/pack/queryAppConfig"));
    }

    // storage refused for good goes on without a dialog; another permission refused for good offers settings, Cancel goes on.
    @Test
    public void refusedForGoodStillInits() {
        SPUtil.getInstance(app()).putBoolean("firstPermission", true);
        MainActivity main = run.launch(null);
        // Refusing both storage permissions still lets init run, and no alert dialog appears.
        answer(main, asked(main), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        initReached();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // All permissions are revoked on the shadow app so the second launch asks again.
        // READ_MEDIA_IMAGES is then refused while its rationale is false, which counts as refused
        // for good and brings up the settings dialog.
        shadowOf(app()).denyPermissions(AppRun.PERMISSIONS);
        MainActivity second = run.launch(null);
        answer(second, asked(second), Manifest.permission.READ_MEDIA_IMAGES);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        // The single config request comes from the first launch; the second launch holds init
        // until the settings dialog is answered.
        assertEquals(1, run.count("/pack/queryAppConfig", ""));
        settings.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        waitFor("queryAppConfig again", () -> run.count("/pack/queryAppConfig", "") == 2);
    }

    // with every permission granted, init runs at once: no consent screen, no request.
    @Test
    public void allGrantedInitsAtOnce() {
        run.grantAll();
        MainActivity main = run.launch(null);
        initReached();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
