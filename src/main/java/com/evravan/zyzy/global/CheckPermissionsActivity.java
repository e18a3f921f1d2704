package com.evravan.zyzy.global;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that asks for runtime permissions and reports each request exactly once through
 * PremissionsCallback: all granted -> success; denied but askable again -> deny; denied for good ->
 * the settings dialog (Cancel -> failed; Settings -> isGotoSetting, the subclass goes on in onResume).
 */
public class CheckPermissionsActivity extends Activity {

    // Own request code, away from the small counters React Native uses.
    private static final int PERMISSION_REQUEST_CODE = 0x5A1;

    /** Set when the user is sent to the app's settings page; the subclass reads and resets it. */
    protected boolean isGotoSetting;

    private PremissionsCallback mPremissionsCallback;
    private String mExplanation;
    private String[] mPermissions;
    private AlertDialog mSettingDialog;

    public interface PremissionsCallback {
        void premissionSuccess(String premission);

        void premissionDeny(String premission);

        void premissionFailed(String premission);
    }

    public void setPremissionsCallback(PremissionsCallback callback) {
        mPremissionsCallback = callback;
    }

    public void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** True when every permission is granted. */
    public boolean checkPermission(String[] permissions) {
        return notGranted(permissions).isEmpty();
    }

    public void requestPermissions(String explanation, String[] permissions) {
        mExplanation = explanation;
        mPermissions = permissions;
        List<String> need = notGranted(permissions);
        if (need.isEmpty()) {
            if (mPremissionsCallback != null) {
                mPremissionsCallback.premissionSuccess(permissions[0]);
            }
            return;
        }
        final String[] ask = need.toArray(new String[0]);
        boolean rationale = false;
        for (String p : ask) {
            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, p);
        }
        if (!rationale) {
            ActivityCompat.requestPermissions(this, ask, PERMISSION_REQUEST_CODE);
            return;
        }
        // Explain first, then ask.
        new AlertDialog.Builder(this)
                .setMessage(explanation)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        ActivityCompat.requestPermissions(this, ask, PERMISSION_REQUEST_CODE))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || mPremissionsCallback == null) {
            return;
        }
        // An interrupted request comes back empty: treat it as failed so start-up goes on.
        if (permissions.length == 0) {
            mPremissionsCallback.premissionFailed(mPermissions[0]);
            return;
        }
        String refused = null;
        boolean onlyStorage = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            String p = permissions[i];
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                // Denied, and the system would ask again.
                mPremissionsCallback.premissionDeny(p);
                return;
            }
            if (refused == null) {
                refused = p;
            }
            onlyStorage &= isStorage(p);
        }
        if (refused == null) {
            mPremissionsCallback.premissionSuccess(mPermissions[0]);
        } else if (onlyStorage) {
            // From SDK 33 storage is refused at once without a dialog: go on without it.
            mPremissionsCallback.premissionFailed(refused);
        } else {
            showSettingDialog(refused);
        }
    }

    public void dissmissSettingDialog() {
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
        mSettingDialog = null;
    }

    /** Denied for good: offer the settings page; Cancel fails the request. */
    private void showSettingDialog(final String permission) {
        dissmissSettingDialog();
        mSettingDialog = new AlertDialog.Builder(this)
                .setMessage(mExplanation)
                .setCancelable(false)
                .setPositiveButton("Settings", (dialog, which) -> {
                    isGotoSetting = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("Cancel", (dialog, which) ->
                        mPremissionsCallback.premissionFailed(permission))
                .show();
    }

    private List<String> notGranted(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }

    private static boolean isStorage(String p) {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(p);
    }
}
