package com.selteza.flick.features.gameinfo.soccer.stats;

import dagger.MembersInjector;

public final class StatsMembersInjector implements MembersInjector<SoccerGameStatsFragment> {
    /**
     * Writes the field directly, so presenter must stay visible within this package.
     */
    public static void injectPresenter(SoccerGameStatsFragment instance, SoccerGameStatsPresenter presenter) {
        instance.presenter = presenter;
    }
}
