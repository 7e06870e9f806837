/*
 * Builds MatchesPresenter instances from five providers: the UserHomeViewModel and the friend
 * user, user group, match and FlickPick repositories. The providers are kept unread until get,
 * which resolves all five at that moment and passes them to a new presenter. Every get call
 * therefore yields a separate presenter object. The static create method only wraps the
 * constructor.
 */
package com.selteza.flick.features.home.matches;

import com.selteza.flick.data.repository.FlickPickRepository;
import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.MatchRepository;
import com.selteza.flick.features.userhome.UserHomeViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MatchesPresenterFactory implements Factory<MatchesPresenter> {
  /**
   * Supplies the UserHomeViewModel, which becomes the presenter's first constructor argument.
   */
  private final Provider<UserHomeViewModel> userHomeProvider;

  private final Provider<FriendUserRepository> userRepositoryProvider;

  /**
   * Supplies the UserGroupRepository, the third constructor argument.
   */
  private final Provider<UserGroupRepository> postRepositoryProvider;

  /**
   * Supplies the MatchRepository, the fourth constructor argument.
   */
  private final Provider<MatchRepository> teamRepositoryProvider;

  /**
   * Supplies the FlickPickRepository, the fifth constructor argument.
   */
  private final Provider<FlickPickRepository> groupRepositoryProvider;

  public MatchesPresenterFactory(Provider<UserHomeViewModel> userHomeProvider,
      Provider<FriendUserRepository> userRepositoryProvider,
      Provider<UserGroupRepository> postRepositoryProvider,
      Provider<MatchRepository> teamRepositoryProvider,
      Provider<FlickPickRepository> groupRepositoryProvider) {
    this.userHomeProvider = userHomeProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public MatchesPresenter get() {
    // Arguments go in constructor order: UserHomeViewModel, FriendUserRepository,
    // UserGroupRepository, MatchRepository, FlickPickRepository. All five types differ, so a swap
    // fails to compile.
    return new MatchesPresenter(userHomeProvider.get(), userRepositoryProvider.get(), postRepositoryProvider.get(), teamRepositoryProvider.get(), groupRepositoryProvider.get());
  }

  /**
   * Takes the same five providers in the same order as the constructor and forwards them
   * unchanged.
   */
  public static MatchesPresenterFactory create(Provider<UserHomeViewModel> userHomeProvider,
      Provider<FriendUserRepository> userRepositoryProvider,
      Provider<UserGroupRepository> postRepositoryProvider,
      Provider<MatchRepository> teamRepositoryProvider,
      Provider<FlickPickRepository> groupRepositoryProvider) {
    return new MatchesPresenterFactory(userHomeProvider, userRepositoryProvider, postRepositoryProvider, teamRepositoryProvider, groupRepositoryProvider);
  }
}
