// Stand-in for React Native: the JS screens are the host's content.
// A HashMap-backed map; toString() is its JSON.
package com.facebook.react.bridge;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return mBackingMap.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) mBackingMap.get(name);
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mBackingMap.put(key, value);
    }

    /**
     * Here nested maps are converted too and toString gives JSON; React Native's JavaOnlyMap
     * copies shallowly and prints the map's own toString.
     */
    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : mBackingMap.entrySet()) {
            Object v = e.getValue();
            map.put(e.getKey(), v instanceof ReadableMap ? ((ReadableMap) v).toHashMap() : v);
        }
        return map;
    }

    @Override
    public String toString() {
        return new Gson().toJson(toHashMap());
    }
}
