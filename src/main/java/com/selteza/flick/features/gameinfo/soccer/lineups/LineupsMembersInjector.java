package com.selteza.flick.features.gameinfo.soccer.lineups;

import dagger.MembersInjector;

public final class LineupsMembersInjector implements MembersInjector<GameLineupsFragment> {
    /**
     * Writes the field directly, so presenter must stay visible within this package.
     */
    public static void injectPresenter(GameLineupsFragment instance, GameLineupsPresenter presenter) {
        instance.presenter = presenter;
    }
}
