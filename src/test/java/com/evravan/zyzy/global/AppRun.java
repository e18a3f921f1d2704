package com.evravan.zyzy.global;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.gn.sdk.rn.RNToNativeModule;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way it runs on a device: the server stand-in answers, WelcomeActivity starts, the started
 * activities are created in turn, and the JS screens and the game are played through the RN module and the engine.
 */
public class AppRun {
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    public final ServerStandIn server = ServerStandIn.start();
    public MainActivity main;
    public ActivityController<MainActivity> mainController;
    public com.gn.sdk.activity.ModoReactLoginActivity login;

    public AppRun() {
        try {
            fresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, letting background threads post to it. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out waiting for " + what, false);
    }

    public AppRun grantAll() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        return this;
    }

    /** Starts WelcomeActivity with the given intent (or a launcher one) and creates the activity it starts. */
    public MainActivity launch(Intent intent) {
        Intent start = intent != null ? intent : new Intent(app(), WelcomeActivity.class);
        Robolectric.buildActivity(WelcomeActivity.class, start).setup();
        Intent next = shadowOf(app()).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = mainController.get();
        return main;
    }

    /** Creates the next activity the app started, of the given type. */
    public <T extends Activity> T next(Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !type.getName().equals(i.getComponent().getClassName()))) {
                i = shadowOf(app()).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    public static ReactContext react() {
        return ((ReactApplication) app()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** Plays an RN screen's JS side: the event reaches the app's RN module. */
    public static void js(String json) {
        react().getNativeModule(RNToNativeModule.class).sendMsg(json);
        idle();
    }

    /** Waits until the app sent the JS side an event containing the text. */
    public static void toJs(String text) {
        waitFor(text + " sent to JS", () -> react().emitted.toString().contains(text));
    }

    /** From a granted launch to the game running in the engine. */
    public EgretNativeAndroid startGame() {
        grantAll();
        launch(null);
        login = next(com.gn.sdk.activity.ModoReactLoginActivity.class);
        js("{\"event\":\"modoLogin\",\"data\":{\"userId\":\"u1\",\"unionId\":\"un1\",\"token\":\"tk1\",\"platform\":\"android\",\"username\":\"player1\",\"loginType\":\"1\"}}");
        waitFor("the game in the engine", () -> EgretNativeAndroid.last != null && EgretNativeAndroid.last.getRootFrameLayout() != null);
        return EgretNativeAndroid.last;
    }

    /** Sends a game call through the engine's JS interface and returns the answer sent back with its id. */
    public static String game(String funcName, String id, String data) {
        EgretNativeAndroid engine = EgretNativeAndroid.last;
        int before = engine.sentToGame.size();
        engine.callFromGame("sendToNative", "{\"funcName\":\"" + funcName + "\",\"callbackId\":\"" + id + "\",\"data\":" + data + "}");
        idle();
        return answer(id, before);
    }

    public static String answer(String id, int from) {
        String[] out = new String[1];
        waitFor("answer " + id, () -> {
            java.util.List<String> sent = EgretNativeAndroid.last.sentToGame;
            for (int i = from; i < sent.size(); i++) {
                if (sent.get(i).contains("\"callbackId\":\"" + id + "\"")) {
                    out[0] = sent.get(i);
                    return true;
                }
            }
            return false;
        });
        return out[0];
    }

    public void stop() {
        server.stop();
        EgretNativeAndroid.last = null;
    }

    /** Sends a game call without waiting for an answer; returns where its answers start in sentToGame. */
    public static int call(String funcName, String id, String data) {
        int before = EgretNativeAndroid.last.sentToGame.size();
        EgretNativeAndroid.last.callFromGame("sendToNative", "{\"funcName\":\"" + funcName + "\",\"callbackId\":\"" + id + "\",\"data\":" + data + "}");
        idle();
        return before;
    }

    /** What was sent to the game from the given index on, joined. */
    public static String sentSince(int from) {
        java.util.List<String> sent = EgretNativeAndroid.last.sentToGame;
        return String.join("\n", sent.subList(from, sent.size()));
    }

    /** The views of a type in a view tree (a dialog's or activity's decor view), depth first. */
    public static <T> java.util.List<T> views(android.view.View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) out.addAll(views(((android.view.ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** Drops static state earlier tests left: the standby URL switch, the Modo API client of an old server, old activities' EventBus subscribers. */
    public static void fresh() throws ReflectiveOperationException {
        java.lang.reflect.Field standby = com.gn.sdk.contents.ModoUtil.class.getDeclaredField("sUseStandby");
        standby.setAccessible(true);
        standby.set(null, false);
        com.gn.sdk.http.ModoLoginHttp.getInstance().reSetRetrofit();
        for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber"}) {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField(name);
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(org.greenrobot.eventbus.EventBus.getDefault())).clear();
        }
    }

    /** How many requests the server stand-in received whose path ends with the suffix and whose posted fields contain the text. */
    public long count(String pathSuffix, String text) {
        return server.requests().stream().filter(r -> r.path.endsWith(pathSuffix) && r.fields().toString().contains(text)).count();
    }
}
