/*
 * Supplies CreateQuizPreviewPresenter objects; each get() call builds a new presenter that needs
 * no dependencies, so no two callers share one.
 */
package com.selteza.flick.features.createquiz.quizpreview;

import dagger.internal.Factory;

public final class CreateQuizPreviewPresenterFactory implements Factory<CreateQuizPreviewPresenter> {
  /**
   * Every create() call returns this one instance, since the factory holds no state.
   */
  private static final CreateQuizPreviewPresenterFactory INSTANCE = new CreateQuizPreviewPresenterFactory();

  @Override
  public CreateQuizPreviewPresenter get() {
    return new CreateQuizPreviewPresenter();
  }

  public static CreateQuizPreviewPresenterFactory create() {
    return INSTANCE;
  }
}
