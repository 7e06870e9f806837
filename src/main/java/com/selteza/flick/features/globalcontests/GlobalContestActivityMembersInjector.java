/*
 * Stores the given presenter reference in the activity's presenter field, with no checks.
 */
package com.selteza.flick.features.globalcontests;

public final class GlobalContestActivityMembersInjector {
    public static void injectPresenter(GlobalContestActivity instance, GlobalContestPresenter presenter) {
        instance.presenter = presenter;
    }
}
