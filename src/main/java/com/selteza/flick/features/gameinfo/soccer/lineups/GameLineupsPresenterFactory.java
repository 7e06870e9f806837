/*
 * Dagger factory for the lineups presenter. Each get() asks the provider for a repository and
 * builds a new presenter around it, so this class caches no presenter. create is a static
 * shorthand for the constructor.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameLineupsPresenterFactory implements Factory<GameLineupsPresenter> {
    private final Provider<MatchRepository> repositoryProvider;

    public GameLineupsPresenterFactory(Provider<MatchRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static GameLineupsPresenterFactory create(Provider<MatchRepository> repositoryProvider) {
        return new GameLineupsPresenterFactory(repositoryProvider);
    }

    @Override
    public GameLineupsPresenter get() {
        return new GameLineupsPresenter(repositoryProvider.get());
    }
}
