package com.selteza.flick.features.gameinfo.soccer.events;

import dagger.MembersInjector;

public final class EventsMembersInjector implements MembersInjector<GameEventsFragment> {
    /**
     * Writes the field directly, so presenter must stay visible within this package.
     */
    public static void injectPresenter(GameEventsFragment instance, GameEventsPresenter presenter) {
        instance.presenter = presenter;
    }
}
