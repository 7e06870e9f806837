package com.selteza.flick.features.globalcontests.headtoheads;

import dagger.MembersInjector;

public final class HeadToHeadChallengesActivityMembersInjector
        implements MembersInjector<HeadToHeadChallengesActivity> {
    /**
     * Writes the field directly, so presenter must stay visible within this package.
     */
    public static void injectPresenter(HeadToHeadChallengesActivity instance, HeadToHeadChallengesPresenter presenter) {
        instance.presenter = presenter;
    }
}
