/*
 * Dagger factory that builds a new NFLBoxScorePresenter on every get call. It pulls a
 * MatchRepository from the stored provider at call time, not when the factory is constructed.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NFLBoxScorePresenterFactory implements Factory<NFLBoxScorePresenter> {
    private final Provider<MatchRepository> matchRepositoryProvider;

    public NFLBoxScorePresenterFactory(Provider<MatchRepository> matchRepositoryProvider) {
        this.matchRepositoryProvider = matchRepositoryProvider;
    }

    public static NFLBoxScorePresenterFactory create(
            Provider<MatchRepository> matchRepositoryProvider){
        return new NFLBoxScorePresenterFactory(matchRepositoryProvider);
    }

    @Override
    public NFLBoxScorePresenter get() {
        // Asks the provider on each call, so whether presenters share one repository depends on
        // the provider's scope.
        return new NFLBoxScorePresenter(matchRepositoryProvider.get());
    }
}
