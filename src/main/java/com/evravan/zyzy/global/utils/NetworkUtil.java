/*
 * Network helpers: classify the active connection as a short label, test whether any network is
 * connected, and fetch a maintenance notice over HTTP. The label path runs Context to
 * ConnectivityManager to NetworkInfo and then maps type and subtype. doGet blocks the calling
 * thread, reads a one-line JSON reply and picks the notice for the current language.
 */
package com.evravan.zyzy.global.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gn.sdk.bean.MaintennaceBaan;
import com.gn.sdk.util.LanguageUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * network util to get network state
 */

public class NetworkUtil {
    public static String getType(Context context) {
        // Chains through the manager overload; a null manager from the context would fail in the
        // next step.
        return getType((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public static String getType(ConnectivityManager manager) {
        return getType(manager.getActiveNetworkInfo());
    }

    /**
     * @param networkInfo 网络状态
     * @return unknown,none,wifi,2g,3g,4g,5g
     */
    public static String getType(NetworkInfo networkInfo) {
        // No active network gives "none"; a type that is neither Wi-Fi nor mobile, such as
        // Ethernet, gives "unknown".
        if (networkInfo == null) return "none";

        String type = "unknown";
        int networkType = networkInfo.getType();
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            type = "wifi";
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            networkType = networkInfo.getSubtype();
            // Mobile subtypes map as NR to "5g", LTE to "4g", UMTS, HSDPA and EVDO_0 to "3g", and
            // any other subtype, such as EDGE, to "2g".
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_NR:    //5g
                    type = "5g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:    //4g
                    type = "4g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS://联通3g
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    type = "3g";
                    break;
                default:
                    type = "2g";
                    break;
            }
        }
        return type;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Uses the application context, so any context may be passed.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    /**
     * 发送 HTTP GET 请求，并解析返回的 JSON 数据
     *
     * @param url 请求的 URL
     * @param activity 当前的 Activity
     * @return 解析后的 MaintennaceBaan 对象，如果请求失败或解析失败则返回 null
     */
    public static MaintennaceBaan doGet(String url, Activity activity) {
        // Must run off the main thread; there, Android's network-on-main-thread error is caught
        // below and null is returned. Every failure path ends in null.
        MaintennaceBaan maintennaceBaan = null;
        HttpURLConnection conn = null;
        try {
            // 创建 URL 对象
            URL u = new URL(url);
            // 打开连接
            conn = (HttpURLConnection) u.openConnection();
            // 设置请求方法为 GET
            conn.setRequestMethod("GET");
            String res = "";
            // 获取响应码，判断请求是否成功
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 reply returns null at once; finally still disconnects.
                return maintennaceBaan;
            }
            // 获取输入流
            InputStream is = conn.getInputStream();
            // 读取第一行数据
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            // Only the first line is read, so the JSON must be on one line. An empty body makes
            // readLine return null, which fails the isEmpty check, is caught by the outer handler
            // and leads to null.
            res = br.readLine();
            br.close();
            if (!res.isEmpty()) {
                try {
                    // 解析 JSON 数据
                    JSONObject jsonObject = new JSONObject(res);
                    // Expects {"maintain":{"<lang>":{"title":...,"content":...}}}; a missing level
                    // gives null, while a missing title or content becomes "".
                    JSONObject maintain = jsonObject.optJSONObject("maintain");
                    if (maintain != null) {
                        // The key is the current language code from LanguageUtil for this
                        // activity; a language with no entry yields null.
                        JSONObject jo = maintain.optJSONObject(LanguageUtil.getCurrentlanguage(activity));
                        if (jo != null) {
                            maintennaceBaan = new MaintennaceBaan(jo.optString("title"), jo.optString("content"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return maintennaceBaan;
    }
}
