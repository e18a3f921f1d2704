/*
 * Keeps the device's login history: savePwd rewrites the stored list and the static arraySaveLogin
 * copy together, and getUserData reloads that copy from storage.
 */
package com.gn.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Accounts logged in on this device (newest first) as a JSON list under "save_login"; the login
 * screen gets it as its account history.
 */
public class SaveLoginUtil {
    private static final String KEY = "save_login";
    public static JSONArray arraySaveLogin = new JSONArray();

    /**
     * Empty usernames are ignored. An existing entry with the same username is removed first, so
     * logging in again moves the account to the front instead of duplicating it.
     */
    public static synchronized void savePwd(Activity activity, String username, String password, String loginType) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        JSONArray list = load(activity);
        // Assumes every stored element is a JSON object.
        list.removeIf(o -> username.equals(((JSONObject) o).getString("username")));
        JSONObject user = new JSONObject();
        user.put("username", username);
        user.put("password", password);
        user.put("loginType", loginType);
        list.add(0, user);
        SPUtil.getInstance(activity).putString(KEY, list.toJSONString());
        arraySaveLogin = list;
    }

    public static synchronized void getUserData(Context context) {
        arraySaveLogin = load(context);
    }

    private static JSONArray load(Context context) {
        String json = SPUtil.getInstance(context).getString(KEY);
        // A missing or empty stored value yields an empty list.
        return TextUtils.isEmpty(json) ? new JSONArray() : JSON.parseArray(json);
    }
}
