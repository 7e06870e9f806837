/*
 * Creates UserHomeTabPresenter objects for Dagger from seven providers: the UserHomeViewModel and
 * six repositories for users, groups, PollRemoteRepository, PollRepository, team groups and
 * matches. The constructor and create() only store the providers. get() asks each one once per
 * call, in constructor order, so the providers decide whether a repository or the view model is
 * shared between presenters.
 */
package com.selteza.flick.features.userhome.home;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.MatchRepository;
import com.selteza.flick.data.repository.PollRemoteRepository;
import com.selteza.flick.data.repository.PollRepository;
import com.selteza.flick.data.repository.TeamGroupRepository;
import com.selteza.flick.features.userhome.UserHomeViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies UserHomeTabPresenter instances; each get() builds a new one from the current provider
 * values.
 */
public final class UserHomeTabPresenterFactory implements Factory<UserHomeTabPresenter> {
  /**
   * Supplies the UserHomeViewModel, the first constructor argument.
   */
  private final Provider<UserHomeViewModel> viewModelProvider;

  /**
   * FriendUserRepository provider, the second argument.
   */
  private final Provider<FriendUserRepository> dataProvider;

  /**
   * UserGroupRepository provider, the third argument.
   */
  private final Provider<UserGroupRepository> repositoryProvider;

  /**
   * PollRemoteRepository provider, the fourth argument.
   */
  private final Provider<PollRemoteRepository> preferencesProvider;

  /**
   * PollRepository provider, the fifth argument.
   */
  private final Provider<PollRepository> sessionProvider;

  /**
   * TeamGroupRepository provider, the sixth argument.
   */
  private final Provider<TeamGroupRepository> settingsProvider;

  /**
   * MatchRepository provider, the seventh and last argument.
   */
  private final Provider<MatchRepository> feedProvider;

  public UserHomeTabPresenterFactory(Provider<UserHomeViewModel> viewModel,
      Provider<FriendUserRepository> data, Provider<UserGroupRepository> repository,
      Provider<PollRemoteRepository> preferences, Provider<PollRepository> session,
      Provider<TeamGroupRepository> settings, Provider<MatchRepository> feed) {
    this.viewModelProvider = viewModel;
    this.dataProvider = data;
    this.repositoryProvider = repository;
    this.preferencesProvider = preferences;
    this.sessionProvider = session;
    this.settingsProvider = settings;
    this.feedProvider = feed;
  }

  /**
   * Does the same as the constructor; providers are stored without null checks, so a null one
   * fails only in get().
   */
  public static UserHomeTabPresenterFactory create(Provider<UserHomeViewModel> viewModel,
      Provider<FriendUserRepository> data, Provider<UserGroupRepository> repository,
      Provider<PollRemoteRepository> preferences, Provider<PollRepository> session,
      Provider<TeamGroupRepository> settings, Provider<MatchRepository> feed) {
    return new UserHomeTabPresenterFactory (viewModel, data, repository, preferences, session,
        settings, feed);
  }

  @Override
  public UserHomeTabPresenter get() {
    // Arguments must follow the presenter's constructor by type: view model, FriendUserRepository,
    // UserGroupRepository, PollRemoteRepository, PollRepository, TeamGroupRepository,
    // MatchRepository. The field names do not reflect these types.
    return new UserHomeTabPresenter (viewModelProvider.get(), dataProvider.get(), repositoryProvider.get(), preferencesProvider.get(), sessionProvider.get(), settingsProvider.get(), feedProvider.get());
  }
}
