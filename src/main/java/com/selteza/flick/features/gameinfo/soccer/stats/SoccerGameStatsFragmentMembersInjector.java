/*
 * Dagger members injector for the soccer stats fragment. injectMembers takes one presenter from
 * the provider on each call and passes it to injectPresenter. The field it writes is named
 * presenterSoccer, so a rename in the fragment must be made here too.
 */
package com.selteza.flick.features.gameinfo.soccer.stats;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SoccerGameStatsFragmentMembersInjector implements MembersInjector<SoccerGameStatsFragment> {
    private final Provider<SoccerGameStatsPresenter> presenterProvider;

    public SoccerGameStatsFragmentMembersInjector(Provider<SoccerGameStatsPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(SoccerGameStatsFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Writes the field directly, so presenter must stay visible within this package.
     */
    public static void injectPresenter(SoccerGameStatsFragment instance, SoccerGameStatsPresenter presenter) {
        instance.presenterSoccer = presenter;
    }
}
