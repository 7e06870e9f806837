/*
 * Dagger members injector that sets the lineups fragment's presenter field. injectMembers takes
 * one presenter from the provider on each call and passes it to the static injectPresenter. That
 * method can also be called directly with any presenter instance.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameLineupsFragmentMembersInjector implements MembersInjector<GameLineupsFragment> {
    private final Provider<GameLineupsPresenter> presenterProvider;

    public GameLineupsFragmentMembersInjector(Provider<GameLineupsPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(GameLineupsFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Writes the field directly, so presenter must stay visible within this package.
     */
    public static void injectPresenter(GameLineupsFragment instance, GameLineupsPresenter presenter) {
        instance.presenter = presenter;
    }
}
