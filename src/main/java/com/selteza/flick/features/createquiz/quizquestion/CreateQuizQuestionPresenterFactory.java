/*
 * Builds CreateQuizQuestionPresenter objects from a stored PollRemoteRepository provider.
 */
package com.selteza.flick.features.createquiz.quizquestion;

import com.selteza.flick.data.repository.PollRemoteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateQuizQuestionPresenterFactory implements Factory<CreateQuizQuestionPresenter> {
  private final Provider<PollRemoteRepository> quizRepositoryProvider;

  public CreateQuizQuestionPresenterFactory(
      Provider<PollRemoteRepository> quizRepositoryProvider) {
    this.quizRepositoryProvider = quizRepositoryProvider;
  }

  @Override
  public CreateQuizQuestionPresenter get() {
    // The repository is fetched on each get() rather than at construction, so the provider's
    // binding decides whether presenters share one repository.
    return new CreateQuizQuestionPresenter(quizRepositoryProvider.get());
  }

  public static CreateQuizQuestionPresenterFactory create(
      Provider<PollRemoteRepository> quizRepositoryProvider) {
    // Each call makes a new factory around the given provider; nothing is cached between calls.
    return new CreateQuizQuestionPresenterFactory(quizRepositoryProvider);
  }
}
