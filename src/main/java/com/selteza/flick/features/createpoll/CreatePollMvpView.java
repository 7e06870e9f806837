package com.selteza.flick.features.createpoll;

import com.selteza.flick.features.base.MvpView;

/**
 * This is view interface class for the create poll screens in Flick
 */
public interface CreatePollMvpView extends MvpView {
  /**
   * Gets the group id of the group that we are creating a poll in
   *
   * @return Returns the group id
   */
  String getGroupId();

  /**
   * Gets the id of the poll
   *
   * @return Returns the poll id
   */
  String getPollId();

  /**
   * Gets the editing question id. This interface does not define what is returned when no question
   * is being edited, so implementing views decide whether that is null or empty.
   */
  String getEditingQuestionId();

  /**
   * Notifies that starting the poll has been selected
   *
   * @param title The title of the poll
   */
  void startPollSelected(String title);

  /**
   * Shows the fragment for the preview page
   */
  void showPollPreviewFragment();

  /**
   * Navigates to the group screen
   */
  void navigateToGroupScreen();

  /** Show pop up to ensure user wants to discard poll */
  void showConfirmDiscardPollDialog();

  /** Show pop up to ensure user wants to discard poll question */
  void showConfirmDiscardPollQuestionDialog();

  /**
   * Shows the fragment for the question creation page
   */
  void showPollQuestionFragment();

  /**
   * Show the fragment for the question edit page
   *
   * @param groupId The group id of the poll
   * @param pollId The poll id of the poll being edited
   */
  void showPollQuestionEditFragment(String groupId, String pollId);

  /**
   * Navigates to the poll screen
   *
   * @param pollId The poll id of the poll created
   * @param analyticsSource The source to report to analytics
   */
  void navigateToPollScreen(String pollId, String analyticsSource);
}
