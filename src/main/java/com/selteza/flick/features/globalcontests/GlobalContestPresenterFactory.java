/*
 * Builds GlobalContestPresenter instances from three repository providers, which are held
 * unchanged from construction. Each get call asks every provider for its repository and passes
 * them to a new presenter. The field names do not follow the provider types, so the types show
 * which repository goes where.
 */
package com.selteza.flick.features.globalcontests;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.PollRepository;
import com.selteza.flick.data.repository.SportsBookRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlobalContestPresenterFactory implements Factory<GlobalContestPresenter> {
    /**
     * Supplies a PollRepository, passed as the presenter's first argument.
     */
    private final Provider<PollRepository> contestRepositoryProvider;
    /**
     * Supplies a SportsBookRepository, passed second.
     */
    private final Provider<SportsBookRepository> challengeRepositoryProvider;
    /**
     * Supplies a FriendUserRepository, passed third.
     */
    private final Provider<FriendUserRepository> pollRepositoryProvider;

    public GlobalContestPresenterFactory(Provider<PollRepository> contestRepositoryProvider,
                                         Provider<SportsBookRepository> challengeRepositoryProvider,
                                         Provider<FriendUserRepository> pollRepositoryProvider) {
        this.contestRepositoryProvider = contestRepositoryProvider;
        this.challengeRepositoryProvider = challengeRepositoryProvider;
        this.pollRepositoryProvider = pollRepositoryProvider;
    }

    public static GlobalContestPresenterFactory create(
            Provider<PollRepository> contestRepositoryProvider,
            Provider<SportsBookRepository> challengeRepositoryProvider,
            Provider<FriendUserRepository> pollRepositoryProvider) {
        return new GlobalContestPresenterFactory(contestRepositoryProvider,
                challengeRepositoryProvider,
                pollRepositoryProvider);
    }

    @Override
    public GlobalContestPresenter get() {
        // Every call creates a fresh presenter, and the providers are read at that moment rather
        // than at construction.
        return new GlobalContestPresenter(contestRepositoryProvider.get(),
                challengeRepositoryProvider.get(),
                pollRepositoryProvider.get());
    }
}
