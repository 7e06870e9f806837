/*
 * Creates CreateGroupPresenter instances from two providers, one yielding a UserGroupRepository
 * and the other a FileUploadRepository, fetching both afresh from the providers on every get call.
 */
package com.selteza.flick.features.creategroup;

import com.selteza.flick.data.repository.FileUploadRepository;
import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateGroupPresenterFactory implements Factory<CreateGroupPresenter> {
  private final Provider<UserGroupRepository> repositoryProvider;

  /**
   * Supplies the FileUploadRepository, which is the presenter's second constructor argument.
   */
  private final Provider<FileUploadRepository> groupRepositoryProvider;

  public CreateGroupPresenterFactory(Provider<UserGroupRepository> repositoryProvider,
      Provider<FileUploadRepository> groupRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public CreateGroupPresenter get() {
    // The argument order must match the CreateGroupPresenter constructor: UserGroupRepository first,
    // FileUploadRepository second.
    return new CreateGroupPresenter(repositoryProvider.get(), groupRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call; the two providers are stored untouched and only queried
   * once get runs.
   */
  public static CreateGroupPresenterFactory create(
      Provider<UserGroupRepository> repositoryProvider,
      Provider<FileUploadRepository> groupRepositoryProvider) {
    return new CreateGroupPresenterFactory(repositoryProvider, groupRepositoryProvider);
  }
}
