package com.selteza.flick.features.globalcontests;

import dagger.MembersInjector;

public final class GlobalContestActivityMembersInjector implements MembersInjector<GlobalContestActivity> {
    /**
     * Writes the field directly, so presenter must stay visible within this package.
     */
    public static void injectPresenter(GlobalContestActivity instance, GlobalContestPresenter presenter) {
        instance.presenter = presenter;
    }
}
