/*
 * Builds the JSON bodies for the app's startup, configuration, game list, event and deep link
 * calls, and sends each one as an application/json POST through BaseHttp.okhttpRequestPost.
 * Results therefore arrive on the given RequestCallback on a background thread. Each method fills
 * a JSONObject with a fixed package name plus device, locale or session data, then serializes it.
 * queryInitUrl posts to a fixed host, and the others prefix ModoUtil.getBasePackUrl(). A
 * JSONException while filling only prints a stack trace, and the partly filled body is still sent.
 */
package com.evravan.zyzy.global.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.driver.driverlibrary.bean.Userinfo;
import com.driver.driverlibrary.util.DeviceUtil;
import com.driver.driverlibrary.util.FirstStartUtil;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.util.PhoneUtils;

import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InitHttp {

    private static final boolean isRequestTypePost = true;

    /**
     * Parameters passed as null are left out of the body, because org.json's put removes a key
     * whose value is null.
     */
    public static void queryInitUrl(Context context, String sysLanguage, String deviceId, String lastTimeGameId, String userLanguage, BaseHttp.RequestCallback listener) {
        /** 初始化参数 */
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("packageName", "com.rwalker.official"); //包名
            // The padded number from getVersionNum, for example 1000002 for 1.0.2.
            jsonBody.put("version", getVersionNum());
            jsonBody.put("language", "zh");
            jsonBody.put("platform", "android");
            jsonBody.put("sysLanguage", sysLanguage);
            jsonBody.put("userLanguage", userLanguage);
            jsonBody.put("channelLanguage", "zh");
            jsonBody.put("deviceId", deviceId);
            jsonBody.put("lastTimeGameId", lastTimeGameId);
            jsonBody.put("simCountryCode", PhoneUtils.getSimCountryIso(context));
            jsonBody.put("networkCountryCode", PhoneUtils.getNetworkCountryIso(context));//国家码
            // Device details go in a nested object. This one repeats deviceId, which the nested
            // object in queryAppConfig does not.
            JSONObject equipmentInfo = new JSONObject();
            equipmentInfo.put("equipmentModel", DeviceUtil.getPhoneModel()); //设备型号
            equipmentInfo.put("equipmentBrand", DeviceUtil.getPhoneBrand());//设备品牌
            equipmentInfo.put("deviceId", deviceId); //客户端唯一标识
            equipmentInfo.put("os", "android"); //操作系统
            equipmentInfo.put("osVersion", DeviceUtil.getBuildVersion());//设备系统版本
            equipmentInfo.put("cpuType", DeviceUtil.getDeviceCpu());//CPU类型
            equipmentInfo.put("ram", DeviceUtil.getDeviceRam(context));//内存
            // Screen sizes are converted to strings, so they are sent as JSON strings rather than
            // numbers.
            equipmentInfo.put("screenHeight", String.valueOf(DeviceUtil.deviceHeight(context)));
            equipmentInfo.put("screenWidth", String.valueOf(DeviceUtil.deviceWidth(context)));
            equipmentInfo.put("netWorkType", DeviceUtil.getDeviceNetworkType(context));
            jsonBody.put("equipmentInfo", equipmentInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /* 上报后台 */
        BaseHttp.okhttpRequestPost(context, "https://api.host.example/pack/init", RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody.toString()), listener);

    }

    /**
     * 获取版本号，用于上报
     * @return
     */
    public static String getVersionNum() {
        // The dot is escaped because split takes a regular expression, and an unescaped "." would
        // match every character. Here the result is ["1", "0", "2"].
        String[] versionCuts = "1.0.2".split("\\.");

        // Joins the major part unpadded with the minor and patch parts padded to three digits: "1"
        // + "000" + "002" = "1000002". The string needs at least three dot-separated parts, or the
        // array index fails.
        return versionCuts[0] + getVersionCode(versionCuts[1]) + getVersionCode(versionCuts[2]);
    }

    /**
     * Left-pads a one- or two-character part with zeros to three characters, for example "5" to
     * "005" and "12" to "012". Longer or empty parts come back unchanged.
     */
    private static String getVersionCode(String versionCode) {
        int length = versionCode.length();
        switch (length) {
            case 1:
                versionCode = "00" + versionCode;
                break;
            case 2:
                versionCode = "0" + versionCode;
                break;
        }

        return versionCode;
    }

    /**
     * 请求配置信息
     * @param context
     * @param sysLanguage : 系统语言
     * @param deviceId : 设备Id
     * @param lastTimeGameId : 上次的游戏Id
     * @param userLanguage ： 用户语言
     * @param session
     * @param listener ： 异步监听
     */
    public static void queryAppConfig(Context context, String sysLanguage, String deviceId, String lastTimeGameId, String userLanguage, String session, BaseHttp.RequestCallback listener) {
        // The host comes from ModoUtil.getBasePackUrl() when this runs, unlike the fixed host used
        // by queryInitUrl.
        String url = ModoUtil.getBasePackUrl() + "/pack/queryAppConfig"; // 请求 URL
        /** 初始化参数 */
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("packageName", "com.rwalker.official"); //包名
            jsonBody.put("language", "zh");
            jsonBody.put("platform", "android");
            jsonBody.put("sysLanguage", sysLanguage);
            jsonBody.put("userLanguage", userLanguage);
            jsonBody.put("simCountryCode", PhoneUtils.getSimCountryIso(context));
            jsonBody.put("networkCountryCode", PhoneUtils.getNetworkCountryIso(context));//运营商国家码
            // Carrier name, store country, time zone, session and a first-start flag are sent here
            // but not in the init request.
            jsonBody.put("isp", PhoneUtils.getSimOperatorName(context));//运营商

            jsonBody.put("version", getVersionNum());//版本号
            jsonBody.put("storeCountryCode", PhoneUtils.getGooglePlayStoreCountry(context));
            jsonBody.put("deviceId", deviceId);
            jsonBody.put("lastTimeGameId", lastTimeGameId);
            jsonBody.put("session0", session);
            jsonBody.put("timeZone", DeviceUtil.getTimeZone());
            jsonBody.put("egretNativeSupportVersion", "1.1.2");//EgretNativeAndroid 版本号
            jsonBody.put("is_first_start", FirstStartUtil.getFirstStart(context));
            // The same device fields as queryInitUrl except deviceId, which here appears only at
            // the top level.
            JSONObject equipmentInfo = new JSONObject();
            equipmentInfo.put("equipmentModel", DeviceUtil.getPhoneModel()); //设备型号
            equipmentInfo.put("equipmentBrand", DeviceUtil.getPhoneBrand());//设备品牌
            equipmentInfo.put("os", "android"); //操作系统
            equipmentInfo.put("osVersion", DeviceUtil.getBuildVersion());//设备系统版本
            equipmentInfo.put("cpuType", DeviceUtil.getDeviceCpu());//CPU类型
            equipmentInfo.put("ram", DeviceUtil.getDeviceRam(context));//内存
            equipmentInfo.put("screenHeight", String.valueOf(DeviceUtil.deviceHeight(context)));
            equipmentInfo.put("screenWidth", String.valueOf(DeviceUtil.deviceWidth(context)));
            equipmentInfo.put("netWorkType", DeviceUtil.getDeviceNetworkType(context));
            jsonBody.put("equipmentInfo", equipmentInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /* 上报后台 */
        BaseHttp.okhttpRequestPost(context, url, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody.toString()), listener);

    }

    /**
     * 请求游戏列表
     * @param context
     * @param info
     * @param session
     * @param listener
     */
    public static void queryGameInfo(Context context, Userinfo info, String session, BaseHttp.RequestCallback listener) {
        String url = ModoUtil.getBasePackUrl() + "/pack/queryGameInfo"; // 请求 URL
        /** 初始化参数 */
        JSONObject jsonBody = new JSONObject();
        try {
            // The Userinfo is serialized with fastjson and stored as a string value. The server
            // therefore gets JSON text nested inside the outer JSON, not a nested object.
            jsonBody.put("userData", JSON.toJSONString(info));
            jsonBody.put("packageName", "com.rwalker.official");
            jsonBody.put("appToken", ModoUtil.getAppToken());
            jsonBody.put("session0", session);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /* 上报后台 */
        BaseHttp.okhttpRequestPost(context, url, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody.toString()), listener);
    }

    /**
     * 上报事件点
     * @param context
     * @param event : 事件名称
     * @param map : 扩展字段
     * @param listener : 监听
     */
    public static void reportEventObject(Context context, String event, String session, Map<String, Object> map, BaseHttp.RequestCallback listener) {
        String url = ModoUtil.getBasePackUrl() + "/pack/report"; // 请求 URL
        /** 初始化参数 */
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("packageName", "com.rwalker.official"); //包名
            jsonBody.put("session0", session);
            jsonBody.put("event", event);
            // Map entries are copied after the fixed keys, so a map key such as "event" or
            // "packageName" overwrites the value set above. The map must be non-null: setMapValue
            // catches only JSONException, so a null map throws NullPointerException out of this
            // method.
            jsonBody = setMapValue(jsonBody, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody.toString());
        /* 上报后台 */
        BaseHttp.okhttpRequestPost(context, url, formBody, listener);
    }

    /**
     * 上报 deep link
     * @param context
     * @param event : 事件名称
     * @param map : 扩展字段
     * @param listener : 监听
     */
    public static void reportDeepLink(Context context, String event,  Map<String, Object> map, BaseHttp.RequestCallback listener) {
        // The map must hold non-null clId and gameId, or toString() throws NullPointerException
        // before any request is made. Both ids go into the path, for example clId 7 and gameId 42
        // give .../mdcl/c7/mdgid/42.
        String clId = map.get("clId").toString();
        String gameId = map.get("gameId").toString();
        String url = ModoUtil.getBasePackUrl() + "/game/clientSendBI/mdcl/c" + clId + "/mdgid/"+ gameId; // 请求 URL
        /** 初始化参数 */
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("packageName", "com.rwalker.official"); //包名
            jsonBody.put("event", event);
            jsonBody.put("isApp", true);
            // The whole map is merged, so clId and gameId also appear in the body alongside isApp.
            jsonBody = setMapValue(jsonBody, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody.toString());
        /* 上报后台 */
        BaseHttp.okhttpRequestPost(context, url, formBody, listener);
    }

    /**
     * Puts every map entry into the given object and returns that same object, so the caller's
     * object is updated even without reassignment. A later put of an existing key replaces it and
     * a null value removes the key. A JSONException, such as one for a NaN or infinite number,
     * stops the copy at that entry and keeps the entries already added.
     */
    public static JSONObject setMapValue(JSONObject jsonObject, Map<String, Object> params) {
        try {
            Iterator<String> keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = params.get(key);
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


}
