/*
 * Builds a UserHomePresenter from six providers: one for the UserHomeViewModel and five for
 * repositories. The providers are captured once, through the constructor or create(), and every
 * get() call pulls one value from each in constructor order and returns a new presenter, so this
 * factory caches nothing between calls.
 */
package com.selteza.flick.features.userhome;

import com.selteza.flick.data.repository.AuthRepository;
import com.selteza.flick.data.repository.ConversationRepository;
import com.selteza.flick.data.repository.FileUploadRepository;
import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserHomePresenterFactory implements Factory<UserHomePresenter> {
  private final Provider<UserHomeViewModel> viewModelProvider;

  /**
   * Supplies the FriendUserRepository; repositoryProvider below supplies the
   * ConversationRepository.
   */
  private final Provider<FriendUserRepository> dataProvider;

  private final Provider<ConversationRepository> repositoryProvider;

  private final Provider<FileUploadRepository> sessionProvider;

  /**
   * Supplies the AuthRepository, passed fifth to the presenter.
   */
  private final Provider<AuthRepository> preferencesProvider;

  private final Provider<UserGroupRepository> settingsProvider;

  public UserHomePresenterFactory(Provider<UserHomeViewModel> viewModel,
      Provider<FriendUserRepository> data, Provider<ConversationRepository> repository,
      Provider<FileUploadRepository> session, Provider<AuthRepository> preferences,
      Provider<UserGroupRepository> settings) {
    // No null checks here: a null provider is accepted and only surfaces as a NullPointerException
    // on the next get().
    this.viewModelProvider = viewModel;
    this.dataProvider = data;
    this.repositoryProvider = repository;
    this.sessionProvider = session;
    this.preferencesProvider = preferences;
    this.settingsProvider = settings;
  }

  /**
   * Static equivalent of the constructor, taking the same six providers in the same order.
   */
  public static UserHomePresenterFactory create(Provider<UserHomeViewModel> viewModel,
      Provider<FriendUserRepository> data, Provider<ConversationRepository> repository,
      Provider<FileUploadRepository> session, Provider<AuthRepository> preferences,
      Provider<UserGroupRepository> settings) {
    return new UserHomePresenterFactory (viewModel, data, repository, session, preferences,
        settings);
  }

  @Override
  public UserHomePresenter get() {
    // Order must match UserHomePresenter's constructor. Go by the Provider types, not the field
    // names: sessionProvider supplies FileUploadRepository and settingsProvider supplies
    // UserGroupRepository.
    return new UserHomePresenter (viewModelProvider.get(), dataProvider.get(), repositoryProvider.get(), sessionProvider.get(), preferencesProvider.get(), settingsProvider.get());
  }
}
