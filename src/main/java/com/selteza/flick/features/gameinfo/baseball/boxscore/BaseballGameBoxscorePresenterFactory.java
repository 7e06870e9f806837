/*
 * Dagger factory that builds a new BaseballGameBoxscorePresenter on every get call. It asks the
 * stored provider for a MatchRepository at that moment, not when the factory is constructed.
 */
package com.selteza.flick.features.gameinfo.baseball.boxscore;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseballGameBoxscorePresenterFactory implements Factory<BaseballGameBoxscorePresenter> {
    private final Provider<MatchRepository> matchRepositoryProvider;

    public BaseballGameBoxscorePresenterFactory(Provider<MatchRepository> matchRepositoryProvider) {
        this.matchRepositoryProvider = matchRepositoryProvider;
    }

    /**
     * Static entry point that wraps the provider in a new factory and does nothing else.
     */
    public static BaseballGameBoxscorePresenterFactory create(
            Provider<MatchRepository> matchRepositoryProvider) {
        return new BaseballGameBoxscorePresenterFactory(matchRepositoryProvider);
    }

    @Override
    public BaseballGameBoxscorePresenter get() {
        // Asks the provider on each call, so whether presenters share one repository depends on
        // the provider's scoping, not on this factory.
        return new BaseballGameBoxscorePresenter(matchRepositoryProvider.get());
    }
}
