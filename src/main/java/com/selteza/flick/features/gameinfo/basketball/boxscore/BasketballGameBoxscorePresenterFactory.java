/*
 * Dagger factory that creates a new BasketballGameBoxscorePresenter on every get call. It pulls a
 * MatchRepository from the stored provider at call time, not when the factory is constructed.
 */
package com.selteza.flick.features.gameinfo.basketball.boxscore;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasketballGameBoxscorePresenterFactory implements Factory<BasketballGameBoxscorePresenter> {
    private final Provider<MatchRepository> matchRepositoryProvider;

    public BasketballGameBoxscorePresenterFactory(Provider<MatchRepository> matchRepositoryProvider) {
        this.matchRepositoryProvider = matchRepositoryProvider;
    }

    /**
     * Static entry point that only wraps the given provider in a new factory instance.
     */
    public static BasketballGameBoxscorePresenterFactory create(Provider<MatchRepository> matchRepositoryProvider) {
        return new BasketballGameBoxscorePresenterFactory(matchRepositoryProvider);
    }

    @Override
    public BasketballGameBoxscorePresenter get() {
        // Asks the provider on each call, so whether presenters share a repository depends on the
        // provider's scope.
        return new BasketballGameBoxscorePresenter(matchRepositoryProvider.get());
    }
}
