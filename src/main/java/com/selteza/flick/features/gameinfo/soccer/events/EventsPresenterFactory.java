package com.selteza.flick.features.gameinfo.soccer.events;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventsPresenterFactory implements Factory<GameEventsPresenter> {
    private final Provider<MatchRepository> repositoryProvider;

    public EventsPresenterFactory(Provider<MatchRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static EventsPresenterFactory create(Provider<MatchRepository> repositoryProvider) {
        return new EventsPresenterFactory(repositoryProvider);
    }

    @Override
    public GameEventsPresenter get() {
        return new GameEventsPresenter(repositoryProvider.get());
    }
}
