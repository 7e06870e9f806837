/*
 * Assigns the supplied presenter to the your-picks activity's presenter field, with no other work.
 */
package com.selteza.flick.features.globalcontests.yourpicks;

public final class GlobalContestYourPicksActivityMembersInjector {
    public static void injectPresenter(GlobalContestYourPicksActivity instance, GlobalContestYourPicksPresenter presenter) {
        instance.presenter = presenter;
    }
}
