// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Remote Config, not served):
// there is no server, so a fetch succeeds with nothing new and every value is its in-app default,
// turned into a string as the real library does (String.valueOf). Only a test's own call to
// setFetchedValuesForTest stands for values a server would have sent; they win over the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private static final Map<String, String> fetched = new ConcurrentHashMap<>();

    private final Map<String, String> defaults = new HashMap<>();

    /** For tests only: the values the server sends from now on. */
    public static void setFetchedValuesForTest(Map<String, String> values) {
        fetched.clear();
        fetched.putAll(values);
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /** Nothing was fetched, so nothing new is activated. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public synchronized String getString(String key) {
        String value = fetched.containsKey(key) ? fetched.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue(getString(key));
    }
}
