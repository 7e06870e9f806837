/*
 * Dagger members injector that sets the events fragment's presenter field. injectMembers takes one
 * presenter from the provider on each call and passes it to the static injectPresenter. That
 * method can also be called directly with any presenter instance.
 */
package com.selteza.flick.features.gameinfo.soccer.events;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameEventsFragmentMembersInjector implements MembersInjector<GameEventsFragment> {
    private final Provider<GameEventsPresenter> presenterProvider;

    public GameEventsFragmentMembersInjector(Provider<GameEventsPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(GameEventsFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Writes the field directly, so presenter must stay visible within this package.
     */
    public static void injectPresenter(GameEventsFragment instance, GameEventsPresenter presenter) {
        instance.presenter = presenter;
    }
}
