// Stand-in for Firebase Remote Config (no Google services here): fetching always fails and every flag reads
// false (the app's defaults XML sets its one flag to false).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        return new Task<>(true);
    }

    public Task<Boolean> fetchAndActivate() {
        return new Task<>(false);
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
