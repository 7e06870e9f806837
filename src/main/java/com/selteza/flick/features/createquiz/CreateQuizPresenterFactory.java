/*
 * Constructs CreateQuizPresenter instances, each given the PollRemoteRepository that the provider
 * returns at the time get is called.
 */
package com.selteza.flick.features.createquiz;

import com.selteza.flick.data.repository.PollRemoteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateQuizPresenterFactory implements Factory<CreateQuizPresenter> {
  private final Provider<PollRemoteRepository> repositoryProvider;

  public CreateQuizPresenterFactory(Provider<PollRemoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CreateQuizPresenter get() {
    // A fresh presenter is made on every call, while the repository's lifetime is left to the
    // provider.
    return new CreateQuizPresenter(repositoryProvider.get());
  }

  public static CreateQuizPresenterFactory create(
      Provider<PollRemoteRepository> repositoryProvider) {
    return new CreateQuizPresenterFactory(repositoryProvider);
  }
}
