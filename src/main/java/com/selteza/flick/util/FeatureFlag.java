/*
 * Ties each feature flag constant to its string key, which getValue returns.
 */
package com.selteza.flick.util;

public enum FeatureFlag {
    NewGlobalContestEnabled("NEW_GLOBAL_CONTEST_ENABLED");

    FeatureFlag(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    private final String value;
}
