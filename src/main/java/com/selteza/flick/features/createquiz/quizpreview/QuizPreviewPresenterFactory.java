package com.selteza.flick.features.createquiz.quizpreview;

import dagger.internal.Factory;

public final class QuizPreviewPresenterFactory implements Factory<CreateQuizPreviewPresenter> {
  private static final QuizPreviewPresenterFactory INSTANCE = new QuizPreviewPresenterFactory();

  @Override
  public CreateQuizPreviewPresenter get() {
    // One shared instance is enough because get() takes no dependencies and returns a new
    // presenter on every call.
    return new CreateQuizPreviewPresenter();
  }

  public static QuizPreviewPresenterFactory getInstance() {
    return INSTANCE;
  }
}
