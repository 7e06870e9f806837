/*
 * Dagger factory for the events presenter. Each get() asks the provider for a repository and
 * builds a new presenter around it, so this class caches no presenter. create is a static
 * shorthand for the constructor.
 */
package com.selteza.flick.features.gameinfo.soccer.events;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameEventsPresenterFactory implements Factory<GameEventsPresenter> {
    private final Provider<MatchRepository> repositoryProvider;

    public GameEventsPresenterFactory(Provider<MatchRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static GameEventsPresenterFactory create(Provider<MatchRepository> repositoryProvider) {
        return new GameEventsPresenterFactory(repositoryProvider);
    }

    @Override
    public GameEventsPresenter get() {
        return new GameEventsPresenter(repositoryProvider.get());
    }
}
