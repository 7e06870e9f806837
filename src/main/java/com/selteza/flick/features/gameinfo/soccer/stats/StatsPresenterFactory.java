package com.selteza.flick.features.gameinfo.soccer.stats;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatsPresenterFactory implements Factory<SoccerGameStatsPresenter> {
    private final Provider<MatchRepository> repositoryProvider;

    public StatsPresenterFactory(Provider<MatchRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static StatsPresenterFactory create(Provider<MatchRepository> repositoryProvider) {
        return new StatsPresenterFactory(repositoryProvider);
    }

    @Override
    public SoccerGameStatsPresenter get() {
        return new SoccerGameStatsPresenter(repositoryProvider.get());
    }
}
