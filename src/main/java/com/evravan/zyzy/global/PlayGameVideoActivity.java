package com.evravan.zyzy.global;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays the game's opening video full screen. Result 1 when it ends or cannot play (the game goes
 * on), RESULT_CANCELED (0) on back. Source: APK asset, else the downloaded file, else the remote URL.
 */
public class PlayGameVideoActivity extends Activity {

    public static final int REQUEST_CODE = 16641;

    private VideoView mVideoView;

    public static void open(Activity activity, boolean isResExists, boolean isNetworkExists, boolean isSdExists,
                            String beanPath, String saveLoadpagePath, boolean isArabic) {
        Intent intent = new Intent(activity, PlayGameVideoActivity.class);
        intent.putExtra("isResExists", isResExists);
        intent.putExtra("isNetworkExists", isNetworkExists);
        intent.putExtra("isSdExists", isSdExists);
        intent.putExtra("beanPath", beanPath);
        intent.putExtra("saveLoadpagePath", saveLoadpagePath);
        // The same video serves every language; isArabic is kept for the caller's contract.
        intent.putExtra("isArabic", isArabic);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        mVideoView.setOnCompletionListener(mp -> done());
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            done();
            return true;
        });

        Intent intent = getIntent();
        String beanPath = intent.getStringExtra("beanPath");
        if (intent.getBooleanExtra("isResExists", false)) {
            // The asset is copied to the cache on a worker thread, then played from there.
            new Thread(() -> {
                File file = copyAsset("game/" + beanPath);
                runOnUiThread(() -> {
                    if (file == null) {
                        done();
                    } else {
                        play(Uri.fromFile(file));
                    }
                });
            }).start();
        } else if (intent.getBooleanExtra("isSdExists", false)) {
            play(Uri.fromFile(new File(intent.getStringExtra("saveLoadpagePath") + MainActivity.OPENINGVIDEO_NAME)));
        } else if (intent.getBooleanExtra("isNetworkExists", false)) {
            play(Uri.parse(MainActivity.mGameDomain + beanPath));
        } else {
            done();
        }
    }

    private void play(Uri uri) {
        if (isFinishing()) {
            return;
        }
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    /** Played to the end or failed: result 1 either way. */
    private void done() {
        if (!isFinishing()) {
            setResult(1);
            finish();
        }
    }

    /** Same lookup as MainActivity's asset check (class-loader resource under "assets/"). */
    private File copyAsset(String path) {
        File out = new File(getCacheDir(), "game_video_" + new File(path).getName());
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("assets/" + path);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
