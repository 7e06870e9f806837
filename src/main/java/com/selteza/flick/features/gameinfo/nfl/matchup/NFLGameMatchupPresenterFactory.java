/*
 * Hands NFLGameMatchupPresenter to Dagger: the constructor or create() keeps a MatchRepository
 * provider, and get() builds a presenter around whatever repository the provider returns at that
 * moment.
 */
package com.selteza.flick.features.gameinfo.nfl.matchup;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for NFLGameMatchupPresenter. The repository is resolved through the provider on
 * each get().
 */
public final class NFLGameMatchupPresenterFactory implements Factory<NFLGameMatchupPresenter> {
    private final Provider<MatchRepository> matchRepositoryProvider;

    public NFLGameMatchupPresenterFactory(Provider<MatchRepository> matchRepositoryProvider) {
        this.matchRepositoryProvider = matchRepositoryProvider;
    }

    public static NFLGameMatchupPresenterFactory create(Provider<MatchRepository> matchRepositoryProvider) {
        return new NFLGameMatchupPresenterFactory(matchRepositoryProvider);
    }
    @Override
    public NFLGameMatchupPresenter get() {
        // Nothing is cached here, so two calls give two presenters, even when the provider returns
        // the same repository.
        return new NFLGameMatchupPresenter(matchRepositoryProvider.get());
    }
}
