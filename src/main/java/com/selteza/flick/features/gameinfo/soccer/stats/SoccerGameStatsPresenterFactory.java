/*
 * Dagger factory for the soccer stats presenter. Each get() asks the provider for a repository and
 * builds a new presenter around it, so this class caches no presenter. create is a static
 * shorthand for the constructor.
 */
package com.selteza.flick.features.gameinfo.soccer.stats;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoccerGameStatsPresenterFactory implements Factory<SoccerGameStatsPresenter> {
    private final Provider<MatchRepository> repositoryProvider;

    public SoccerGameStatsPresenterFactory(Provider<MatchRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static SoccerGameStatsPresenterFactory create(Provider<MatchRepository> repositoryProvider) {
        return new SoccerGameStatsPresenterFactory(repositoryProvider);
    }

    @Override
    public SoccerGameStatsPresenter get() {
        return new SoccerGameStatsPresenter(repositoryProvider.get());
    }
}
