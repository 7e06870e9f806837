/*
 * Supplies ScoresPresenter instances from five providers held in final fields. The constructor and
 * create only store the providers and resolve nothing. Each get call pulls one value from every
 * provider and passes them to a new ScoresPresenter. Whether repeated calls share repository
 * instances depends on how each provider is scoped, not on this class.
 */
package com.selteza.flick.features.home.scores;

import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.LeagueMatchRepository;
import com.selteza.flick.data.repository.TeamGroupRepository;
import com.selteza.flick.features.userhome.UserHomeViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScoresPresenterFactory implements Factory<ScoresPresenter> {
  /**
   * Resolved on every get and passed as the first constructor argument.
   */
  private final Provider<UserHomeViewModel> userHomeProvider;

  private final Provider<LeagueMatchRepository> repositoryProvider;

  private final Provider<FriendUserRepository> sourceProvider;

  private final Provider<TeamGroupRepository> settingsProvider;

  private final Provider<UserGroupRepository> preferencesProvider;

  /**
   * Only stores the providers, so building the factory creates no repositories or view model.
   */
  public ScoresPresenterFactory(Provider<UserHomeViewModel> userHomeProvider,
      Provider<LeagueMatchRepository> repositoryProvider,
      Provider<FriendUserRepository> sourceProvider,
      Provider<TeamGroupRepository> settingsProvider,
      Provider<UserGroupRepository> preferencesProvider) {
    this.userHomeProvider = userHomeProvider;
    this.repositoryProvider = repositoryProvider;
    this.sourceProvider = sourceProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static ScoresPresenterFactory create(Provider<UserHomeViewModel> userHomeProvider,
      Provider<LeagueMatchRepository> repositoryProvider,
      Provider<FriendUserRepository> sourceProvider,
      Provider<TeamGroupRepository> settingsProvider,
      Provider<UserGroupRepository> preferencesProvider) {
    return new ScoresPresenterFactory(userHomeProvider, repositoryProvider, sourceProvider, settingsProvider, preferencesProvider);
  }

  @Override
  public ScoresPresenter get() {
    // Arguments are positional, so this order must match the ScoresPresenter constructor. Match by
    // type, not field name: sourceProvider carries FriendUserRepository, settingsProvider
    // TeamGroupRepository, preferencesProvider UserGroupRepository.
    return new ScoresPresenter(userHomeProvider.get(), repositoryProvider.get(), sourceProvider.get(), settingsProvider.get(), preferencesProvider.get());
  }
}
