/*
 * Builds HeadToHeadPicksPresenter instances from a PollRepository provider and a MatchRepository
 * provider kept from construction. The static create method and the constructor give the same
 * result. Each get call reads both providers and passes the poll repository first and the match
 * repository second.
 */
package com.selteza.flick.features.globalcontests.yourpicks;

import com.selteza.flick.data.repository.MatchRepository;
import com.selteza.flick.data.repository.PollRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeadToHeadPicksPresenterFactory implements Factory<HeadToHeadPicksPresenter> {
    private final Provider<PollRepository> contestRepositoryProvider;
    private final Provider<MatchRepository> sportsRepositoryProvider;

    public HeadToHeadPicksPresenterFactory(
            Provider<PollRepository> contestRepositoryProvider,
            Provider<MatchRepository> sportsRepositoryProvider) {
        this.contestRepositoryProvider = contestRepositoryProvider;
        this.sportsRepositoryProvider = sportsRepositoryProvider;
    }

    public static HeadToHeadPicksPresenterFactory create(
            Provider<PollRepository> contestRepositoryProvider,
            Provider<MatchRepository> sportsRepositoryProvider) {
        return new HeadToHeadPicksPresenterFactory(contestRepositoryProvider, sportsRepositoryProvider);
    }

    @Override
    public HeadToHeadPicksPresenter get() {
        // A new presenter is built on every call, so callers do not share one instance through
        // this factory.
        return new HeadToHeadPicksPresenter(contestRepositoryProvider.get(),
                sportsRepositoryProvider.get());
    }
}
