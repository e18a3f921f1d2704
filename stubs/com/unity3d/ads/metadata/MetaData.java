// Stand-in for Unity Ads MetaData (ads are not served here): commit() stores the values in the
// SharedPreferences file "unity_metadata" as strings.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {

    private final Context mContext;
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public MetaData(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean set(String key, Object value) {
        mValues.put(key, value);
        return true;
    }

    public void commit() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("unity_metadata", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> e : mValues.entrySet()) {
            editor.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        editor.commit();
    }
}
