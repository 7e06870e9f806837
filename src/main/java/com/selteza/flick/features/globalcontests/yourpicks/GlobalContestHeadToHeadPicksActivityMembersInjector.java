package com.selteza.flick.features.globalcontests.yourpicks;

import dagger.MembersInjector;

public final class GlobalContestHeadToHeadPicksActivityMembersInjector
        implements MembersInjector<GlobalContestHeadToHeadPicksActivity> {
    /**
     * Writes the field directly, so presenter must stay visible within this package.
     */
    public static void injectPresenter(
            GlobalContestHeadToHeadPicksActivity instance, HeadToHeadPicksPresenter presenter) {
        instance.presenter = presenter;
    }
}
