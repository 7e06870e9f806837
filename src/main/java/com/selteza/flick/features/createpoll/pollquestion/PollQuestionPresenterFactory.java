package com.selteza.flick.features.createpoll.pollquestion;

import com.selteza.flick.data.repository.PollRemoteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds CreatePollQuestionPresenter2 from PollRemoteRepository. get() constructs a new instance
 * on each call.
 */
public final class PollQuestionPresenterFactory implements Factory<CreatePollQuestionPresenter2> {
  private final Provider<PollRemoteRepository> repositoryProvider;

  public PollQuestionPresenterFactory(Provider<PollRemoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CreatePollQuestionPresenter2 get() {
    return new CreatePollQuestionPresenter2(repositoryProvider.get());
  }

  /**
   * Static entry point that wraps the given provider without calling it yet.
   */
  public static PollQuestionPresenterFactory create(
      Provider<PollRemoteRepository> repositoryProvider) {
    return new PollQuestionPresenterFactory(repositoryProvider);
  }
}
