/*
 * Turns Android thermal status codes into readable labels and hands them to one optional listener.
 * registerListener adds this object to the system power service on Android 10 and later; the
 * system then calls onThermalStatusChanged, which logs, builds a label such as
 * "THERMAL_STATUS_LIGHT[1]" and forwards it. unregisterListener removes it the same way.
 * getHeadRoom reads the current thermal headroom as text on Android 12 and later.
 */
package com.evravan.zyzy.global.thermal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

//用于管理安卓热管理系统
public class ADPFManager implements PowerManager.OnThermalStatusChangedListener{
    private static final String TAG = "ADPFManager";
    /**
     * One listener slot; each setter call replaces the last, and while it is null status changes
     * are only logged.
     */
    private ThermalStatusChangedListener mThermalStatusChangedListener;

    /**
     * Receives the label built from the code, or an empty string when the code matches none of the
     * known constants.
     */
    public interface ThermalStatusChangedListener {
        public abstract  void onThermalStatusChanged(String status);
    }
    /**
     * Only NONE through SEVERE write a log line; CRITICAL, EMERGENCY and SHUTDOWN set a label
     * silently.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onThermalStatusChanged(int status) {
        // Unknown codes leave this as "". For example, status 2 gives "THERMAL_STATUS_MODERATE[2]".
        String statusChange = "";
        switch (status) {
            case PowerManager.THERMAL_STATUS_NONE:
                Log.i(TAG, "== 没有热问题 == ");
                statusChange = "THERMAL_STATUS_NONE[" + status + "]";
                break;

            case PowerManager.THERMAL_STATUS_LIGHT:
                Log.i(TAG, " == 设备温度较高，但仍在正常范围内 == ");
                statusChange = "THERMAL_STATUS_LIGHT[" + status + "]";
                break;

            case PowerManager.THERMAL_STATUS_MODERATE:
                Log.i(TAG, " == 设备温度中等，可能需要采取一些措施来降低温度 == ");
                statusChange = "THERMAL_STATUS_MODERATE[" + status + "]";
                break;

            case PowerManager.THERMAL_STATUS_SEVERE:
                Log.i(TAG, " == 设备温度过高，可能需要立即采取措施以避免过热 == ");
                statusChange = "THERMAL_STATUS_SEVERE[" + status + "]";
                break;

            case PowerManager.THERMAL_STATUS_CRITICAL:
                statusChange = "THERMAL_STATUS_CRITICAL[" + status + "]";
                break;

            case PowerManager.THERMAL_STATUS_EMERGENCY:
                statusChange = "THERMAL_STATUS_EMERGENCY[" + status + "]";
                break;

            case PowerManager.THERMAL_STATUS_SHUTDOWN:
                statusChange = "THERMAL_STATUS_SHUTDOWN[" + status + "]";
                break;
            default:
                break;
        }
        // The listener is called even when no case matched, so it must handle the empty label.
        if (mThermalStatusChangedListener != null) {
            mThermalStatusChangedListener.onThermalStatusChanged(statusChange);
        }
    }

    /**
     * Returns true on Android 10 and later even when the power service is missing and nothing is
     * registered; false means the platform has no thermal status API.
     */
    public boolean registerListener(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if(powerManager != null) {
                powerManager.addThermalStatusListener(this);
            }
            return true;
        }
        return false;
    }
    /**
     * A forecast of 0 seconds asks for the current headroom, which is returned as its float text,
     * for example 0.8f gives "0.8". The literal "Null" comes back below Android 12 or without a
     * power service.
     */
    public String getHeadRoom(Context context){
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if(powerManager != null) {
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.S) {
                float headRoom = powerManager.getThermalHeadroom(0);
                Log.d(TAG, "Thermal Headroom："+headRoom);
                return headRoom +"";
            }
        }
        return "Null";
    }
    /**
     * Uses the same version and null checks as registerListener, so its return value follows the
     * same rule.
     */
    public boolean unregisterListener(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if(powerManager != null) {
                powerManager.removeThermalStatusListener(this);
            }
            return true;
        }
        return false;
    }
    public void setThermalStatusChangedListener(ThermalStatusChangedListener l) {
        mThermalStatusChangedListener = l;
    }
    protected native void nativeRegisterThermalStatusListener();
    protected native void nativeUnregisterThermalStatusListener();
    protected native void nativeThermalStatusChanged(int status);
}
