package com.selteza.flick.features.gameinfo.soccer.lineups;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LineupsPresenterFactory implements Factory<GameLineupsPresenter> {
    private final Provider<MatchRepository> repositoryProvider;

    public LineupsPresenterFactory(Provider<MatchRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static LineupsPresenterFactory create(Provider<MatchRepository> repositoryProvider) {
        return new LineupsPresenterFactory(repositoryProvider);
    }

    @Override
    public GameLineupsPresenter get() {
        return new GameLineupsPresenter(repositoryProvider.get());
    }
}
