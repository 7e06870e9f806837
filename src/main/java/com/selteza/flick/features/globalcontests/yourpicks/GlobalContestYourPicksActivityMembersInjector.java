package com.selteza.flick.features.globalcontests.yourpicks;

import dagger.MembersInjector;

public final class GlobalContestYourPicksActivityMembersInjector implements MembersInjector<GlobalContestYourPicksActivity> {
    /**
     * Writes the field directly, so presenter must stay visible within this package.
     */
    public static void injectPresenter(GlobalContestYourPicksActivity instance, GlobalContestYourPicksPresenter presenter) {
        instance.presenter = presenter;
    }
}
