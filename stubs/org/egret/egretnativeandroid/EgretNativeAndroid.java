// Stand-in for the Egret Native Android engine (org.egret.egretnativeandroid.EgretNativeAndroid),
// which runs the HTML5 game natively. No game runs here: the root view shows the game's address,
// what the app sends to the game is kept in sentToGame, and a test/run plays the game by calling
// callFromGame(name, message), which invokes the interface the app registered under that name.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgretNativeAndroid {
    /** The engine created last (a test's handle on the game). */
    public static volatile EgretNativeAndroid last;

    public final Config config = new Config();
    /** Values the app sent with callExternalInterface, in order. */
    public final List<String> sentToGame = new CopyOnWriteArrayList<>();
    public boolean exited;

    private final Context mContext;
    private final Map<String, INativePlayer.INativeInterface> mInterfaces = new ConcurrentHashMap<>();
    private FrameLayout mRoot;

    public static class Config {
        public boolean useCutout, immersiveMode, showFPS, disableNativeRender, clearCache;
        public int fpsLogTime;
        public long loadingTimeout;
        public String preloadPath;
    }

    public EgretNativeAndroid(Context context) {
        mContext = context;
        last = this;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    /** Builds the game view for url; false for an empty url. */
    public boolean initialize(String url) {
        if (TextUtils.isEmpty(url)) return false;
        mRoot = new FrameLayout(mContext);
        TextView tv = new TextView(mContext);
        tv.setText("Egret game: " + url + (TextUtils.isEmpty(config.preloadPath) ? "" : "\npreload: " + config.preloadPath));
        mRoot.addView(tv);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return mRoot;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void exitGame() {
        exited = true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        mInterfaces.put(name, callback);
    }

    /** App -> game. */
    public void callExternalInterface(String name, String value) {
        Log.i("EgretStandIn", name + ": " + value);
        sentToGame.add(value);
    }

    /** Game -> app: delivers message to the interface registered as name; false if none is. */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface cb = mInterfaces.get(name);
        if (cb != null) cb.callback(message);
        return cb != null;
    }
}
