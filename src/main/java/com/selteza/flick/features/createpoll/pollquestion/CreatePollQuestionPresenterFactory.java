/*
 * Supplies CreatePollQuestionPresenter to Dagger: create() wraps a repository provider, and get()
 * takes a PollRemoteRepository from that provider and passes it to the presenter constructor.
 */
package com.selteza.flick.features.createpoll.pollquestion;

import com.selteza.flick.data.repository.PollRemoteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds CreatePollQuestionPresenter from PollRemoteRepository. get() constructs a new instance
 * on each call.
 */
public final class CreatePollQuestionPresenterFactory implements Factory<CreatePollQuestionPresenter> {
  private final Provider<PollRemoteRepository> repositoryProvider;

  public CreatePollQuestionPresenterFactory(Provider<PollRemoteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CreatePollQuestionPresenter get() {
    // The provider is asked again on every call, so whether presenters share one repository
    // depends on how that provider is scoped.
    return new CreatePollQuestionPresenter(repositoryProvider.get());
  }

  public static CreatePollQuestionPresenterFactory create(
      Provider<PollRemoteRepository> repositoryProvider) {
    return new CreatePollQuestionPresenterFactory(repositoryProvider);
  }
}
