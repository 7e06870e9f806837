/*
 * Dagger factory that returns a fresh BaseballGameMatchupPresenter on every get call. The
 * MatchRepository comes from the stored provider at call time, not when the factory is
 * constructed.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseballGameMatchupPresenterFactory implements Factory<BaseballGameMatchupPresenter> {
    private final Provider<MatchRepository> matchRepositoryProvider;

    public BaseballGameMatchupPresenterFactory(Provider<MatchRepository> matchRepositoryProvider) {
        this.matchRepositoryProvider = matchRepositoryProvider;
    }

    public static BaseballGameMatchupPresenterFactory create(Provider<MatchRepository> matchRepositoryProvider) {
        return new BaseballGameMatchupPresenterFactory(matchRepositoryProvider);
    }

    @Override
    public BaseballGameMatchupPresenter get() {
        // Each call asks the provider again, so whether repositories are shared is decided by the
        // provider's scope.
        return new BaseballGameMatchupPresenter(matchRepositoryProvider.get());
    }
}
