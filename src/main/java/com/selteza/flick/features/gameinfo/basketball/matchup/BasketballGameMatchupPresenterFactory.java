/*
 * Dagger factory that returns a new BasketballGameMatchupPresenter on every get call. It fetches a
 * MatchRepository from the stored provider at call time, not when the factory is constructed.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasketballGameMatchupPresenterFactory implements Factory<BasketballGameMatchupPresenter> {
    private final Provider<MatchRepository> matchRepositoryProvider;

    public BasketballGameMatchupPresenterFactory(Provider<MatchRepository> matchRepositoryProvider) {
        this.matchRepositoryProvider = matchRepositoryProvider;
    }

    /**
     * Static entry point that only wraps the provider in a new factory instance.
     */
    public static BasketballGameMatchupPresenterFactory create(Provider<MatchRepository> matchRepositoryProvider) {
        return new BasketballGameMatchupPresenterFactory(matchRepositoryProvider);
    }

    @Override
    public BasketballGameMatchupPresenter get() {
        // Asks the provider on each call, so sharing of the repository is decided by the
        // provider's scope.
        return new BasketballGameMatchupPresenter(matchRepositoryProvider.get());
    }
}
