/*
 * Assigns the supplied HeadToHeadPicksPresenter to the picks activity's presenter field, without
 * any checks.
 */
package com.selteza.flick.features.globalcontests.yourpicks;

public final class GlobalContestHeadToHeadPicksActivityMembersInjector {
    public static void injectPresenter(
            GlobalContestHeadToHeadPicksActivity instance, HeadToHeadPicksPresenter presenter) {
        instance.presenter = presenter;
    }
}
