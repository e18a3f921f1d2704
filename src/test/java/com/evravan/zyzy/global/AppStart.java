/*
 * Drives one first launch from start to finish and dumps each screen it reaches as text and as a
 * PNG. start() moves through the main activity, the consent dialog, the permission result, the
 * login screen and the game, and feeds each step the JavaScript event or native call that the next
 * screen waits for. show() prints the visible text of a view tree and then renders the same root
 * into an image file. The order of steps matters: the permission request exists only after the
 * consent agreement, and the game object exists only after the login event.
 */
package com.evravan.zyzy.global;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gn.sdk.activity.ModoReactLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app from its launcher against the server stand-in as a first launch would, prints
 * what each screen shows and saves screenshots to target/screens/. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        MainActivity main = run.launch(null);
        AppRun.idle();
        show("MainActivity", main.getWindow().getDecorView(), "1-main");
        // The latest dialog is read right after idling, so the consent dialog must already be
        // showing by then; if none was shown this returns null and the next line throws.
        Dialog consent = ShadowDialog.getLatestDialog();
        show("consent screen", consent.getWindow().getDecorView(), "2-consent");
        AppRun.js("{\"event\":\"cacheProtocolAgree\"}");
        // The permissions are granted in the shadow before the result is delivered, so permission
        // checks made while the result is handled see them as held. The results array is all
        // zeros, and zero is PERMISSION_GRANTED.
        shadowOf(main).grantPermissions(AppRun.PERMISSIONS);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                AppRun.PERMISSIONS, new int[AppRun.PERMISSIONS.length]);
        Activity login = run.next(ModoReactLoginActivity.class);
        show("login screen", login.getWindow().getDecorView(), "3-login");
        AppRun.js("{\"event\":\"modoLogin\",\"data\":{\"userId\":\"u1\",\"unionId\":\"un1\",\"token\":\"tk1\",\"username\":\"player1\"}}");
        // Blocks until EgretNativeAndroid.last is set, because the closeLoading call below needs
        // that object.
        AppRun.waitFor("the game", () -> org.egret.egretnativeandroid.EgretNativeAndroid.last != null);
        org.egret.egretnativeandroid.EgretNativeAndroid.last.callFromGame("sendToNative", "{\"funcName\":\"closeLoading\",\"callbackId\":\"1\",\"data\":{}}");
        AppRun.idle();
        show("game", main.getWindow().getDecorView(), "4-game");
        run.stop();
    }

    private static void show(String title, View root, String file) throws Exception {
        System.out.println("== " + title);
        print(root);
        // Measures and lays out at a fixed 720x1280 pixels, which is 360x640 dp at the 2x xhdpi
        // density set in @Config. This makes the capture independent of whether the window was
        // ever laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new java.io.File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + file + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: target/screens/" + file + ".png");
    }

    /**
     * Recursion stops at any view that is not VISIBLE, so its whole subtree is skipped. A TextView
     * with text prints that text with newlines flattened to spaces. Any other leaf view prints its
     * resource entry name only if it has an id, and views with neither print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText().toString().replace('\n', ' '));
        } else if (!(view instanceof ViewGroup) && view.getId() != View.NO_ID) {
            System.out.println("   " + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
