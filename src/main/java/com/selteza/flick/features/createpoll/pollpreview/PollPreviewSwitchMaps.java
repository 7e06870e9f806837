package com.selteza.flick.features.createpoll.pollpreview;

/**
 * Ordinal lookup table for switching over poll preview item types
 */
public final class PollPreviewSwitchMaps {
  /**
   * Indexed by ordinal and sized from values(). Only QUIZ maps to 1, and every other type stays 0.
   */
  public static final int[] $SwitchMap$com$selteza$flick$features$createpoll$pollpreview$PollPreviewItem$Type =
      new int[PollQuestionAdapter.QuestionType.values().length];

  static {
    $SwitchMap$com$selteza$flick$features$createpoll$pollpreview$PollPreviewItem$Type[PollQuestionAdapter.QuestionType.QUIZ.ordinal()] = 1;
  }
}
