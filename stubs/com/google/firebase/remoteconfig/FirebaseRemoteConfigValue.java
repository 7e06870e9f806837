// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigValue (Remote Config, not served).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
