package com.selteza.flick.features.createquiz;

import com.selteza.flick.features.base.MvpView;

/**
 * This is view interface class for the create quiz screens in Flick
 */
public interface CreateQuizMvpView extends MvpView {
  /**
   * Gets the group id of the group that we are creating a quiz in
   *
   * @return Returns the group id
   */
  String getGroupId();

  /**
   * Gets the id of the quiz
   *
   * @return Returns the quiz id
   */
  String getQuizId();

  /**
   * Gets the editing question id. This interface does not define what is returned when no question
   * is being edited, so implementing views decide whether that is null or empty.
   */
  String getEditingQuestionId();

  /**
   * Notifies that starting the quiz has been selected
   *
   * @param title The title of the quiz
   */
  void startQuizSelected(String title);

  /**
   * Shows the preview fragment
   */
  void showQuizPreviewFragment();

  /**
   * Navigates to the quiz screen
   *
   * @param pollId The id of the quiz created
   * @param analyticsSource The source to report to analytics
   */
  void navigateToQuizScreen(String pollId, String analyticsSource);

  /**
   * Shows the pop up to ensure user wants to discard poll
   */
  void showConfirmDiscardPollDialog();

  /**
   * Shows the pop up to ensure user wants to discard poll question
   */
  void showConfirmDiscardPollQuestionDialog();

  /**
   * Close the create quiz screen
   */
  void closeCreateQuizScreen();

  /**
   * Show the fragment for the question edit page
   *
   * @param groupId The group id of the quiz
   * @param quizId The quiz id of the quiz being edited
   */
  void showQuizQuestionEditFragment(String groupId, String quizId);
}
