/*
 * Creates SetAvatarPresenter objects from a single FileUploadRepository provider. create only
 * wraps the constructor, and the provider is not read until get is called.
 */
package com.selteza.flick.features.signup;

import com.selteza.flick.data.repository.FileUploadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetAvatarPresenterFactory implements Factory<SetAvatarPresenter> {
  private final Provider<FileUploadRepository> userRepositoryProvider;

  public SetAvatarPresenterFactory(Provider<FileUploadRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static SetAvatarPresenterFactory create(Provider<FileUploadRepository> userRepositoryProvider) {
    return new SetAvatarPresenterFactory(userRepositoryProvider);
  }

  /**
   * Asks the provider for a repository on every call and returns a new presenter each time.
   */
  @Override
  public SetAvatarPresenter get() {
    return new SetAvatarPresenter(userRepositoryProvider.get());
  }
}
