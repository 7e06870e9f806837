/*
 * Produces SignUpPresenter objects from four providers: auth, friend-user, group and group-invite
 * repositories. The providers are stored unread by the constructor or by create, and are read only
 * when get builds a presenter. Each get call reads all four providers in field order and returns a
 * new presenter.
 */
package com.selteza.flick.features.signup;

import com.selteza.flick.data.repository.AuthRepository;
import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.GroupInviteRepository;
import com.selteza.flick.data.repository.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignupPresenterFactory implements Factory<SignUpPresenter> {
    private final Provider<AuthRepository> authRepositoryProvider;

    private final Provider<FriendUserRepository> pollRepositoryProvider;

    private final Provider<GroupRepository> profileRepositoryProvider;

    private final Provider<GroupInviteRepository> leagueRepositoryProvider;

    public SignupPresenterFactory(Provider<AuthRepository> authRepositoryProvider,
                                  Provider<FriendUserRepository> pollRepositoryProvider,
                                  Provider<GroupRepository> profileRepositoryProvider,
                                  Provider<GroupInviteRepository> leagueRepositoryProvider) {
        this.authRepositoryProvider = authRepositoryProvider;
        this.pollRepositoryProvider = pollRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.leagueRepositoryProvider = leagueRepositoryProvider;
    }

    /**
     * Passes the four providers to the constructor unchanged and in the same order, so the
     * argument order here must match the constructor's.
     */
    public static SignupPresenterFactory create(
            Provider<AuthRepository> authRepositoryProvider,
            Provider<FriendUserRepository> pollRepositoryProvider,
            Provider<GroupRepository> profileRepositoryProvider,
            Provider<GroupInviteRepository> leagueRepositoryProvider) {
        return new SignupPresenterFactory(
                authRepositoryProvider,
                pollRepositoryProvider,
                profileRepositoryProvider,
                leagueRepositoryProvider);
    }

    /**
     * Arguments go to SignUpPresenter by position, in the order auth, friend-user, group,
     * group-invite. A null provider fails here with a NullPointerException rather than at
     * construction.
     */
    @Override
    public SignUpPresenter get() {
        return new SignUpPresenter(
                authRepositoryProvider.get(),
                pollRepositoryProvider.get(),
                profileRepositoryProvider.get(),
                leagueRepositoryProvider.get());
    }
}
