/*
 * Builds one flat JSON object from the app and device strings plus the error message, then hands
 * its text to ModoLoginHttp with a callback that only logs the outcome.
 */
package com.gn.sdk.postLog;

import android.content.Context;
import android.util.Log;

import com.gn.sdk.bean.ModoBaseJson;
import com.gn.sdk.http.ModoLoginHttp;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a game error with the device details to the Modo client log (sdk/uploadClientLog, JSON text).
 */
public class PostLogUtil {
    public static void postLog(Context context, String appId, String url, String platform, String netType, String pkVersion, String osVersion,
                               String sysLang, String deviceName, String ram, String otherMessage, String deviceId, String message) {
        JSONObject log = new JSONObject();
        try {
            // org.json's put removes the key for a null value, so a null argument is left out of
            // the log rather than sent as null.
            log.put("appId", appId).put("url", url).put("platform", platform).put("netType", netType).put("pkVersion", pkVersion)
                    .put("osVersion", osVersion).put("sysLang", sysLang).put("deviceName", deviceName).put("ram", ram)
                    .put("otherMessage", otherMessage).put("deviceId", deviceId).put("message", message);
        } catch (JSONException e) {
            // If a put throws, the rest of the chain is skipped and the partly filled object is
            // still uploaded below.
            e.printStackTrace();
        }
        ModoLoginHttp.getInstance().uploadClientLog(context, log.toString(), new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // Retrofit calls onResponse for any HTTP status, error codes included, so a logged
                // code does not mean success; nothing is retried.
                Log.i("PostLogUtil", "postLog: " + response.code());
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                Log.e("PostLogUtil", "postLog: " + t.getMessage());
            }
        });
    }
}
