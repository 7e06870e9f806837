package com.selteza.flick.features.gameinfo.nfl.matchup;

import com.selteza.flick.data.repository.MatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for NFLGameMatchupPresenter2. The repository is resolved through the provider on
 * each get().
 */
public final class NFLGameMatchupPresenter2Factory implements Factory<NFLGameMatchupPresenter2> {
    private final Provider<MatchRepository> matchRepositoryProvider;

    public NFLGameMatchupPresenter2Factory(Provider<MatchRepository> matchRepositoryProvider) {
        this.matchRepositoryProvider = matchRepositoryProvider;
    }

    public static NFLGameMatchupPresenter2Factory create(Provider<MatchRepository> matchRepositoryProvider) {
        return new NFLGameMatchupPresenter2Factory(matchRepositoryProvider);
    }
    /**
     * Returns a new presenter on every call; this factory does no caching.
     */
    @Override
    public NFLGameMatchupPresenter2 get() {
        return new NFLGameMatchupPresenter2(matchRepositoryProvider.get());
    }
}
