/*
 * The preview presenter reads the title and questions from this view. It answers by listing the
 * questions, counting characters, toggling the start button, confirming deletions and opening the
 * question step.
 */
package com.selteza.flick.features.createpoll.pollpreview;

import androidx.annotation.DrawableRes;
import com.selteza.flick.data.model.entities.PollQuestion;
import com.selteza.flick.features.base.MvpView;
import java.util.List;

/**
 * The preview step of creating the poll (title and list of questions) as its presenter sees it.
 */
public interface CreatePollPreviewMvpView extends MvpView {
  List<PollQuestion> getPollQuestions();

  String getPollTitle();

  void displayPollQuestions(List<PollQuestion> pollQuestions);

  void disableStartPollButton();

  void enableStartPollButton();

  void questionTapped(PollQuestion question);

  void removePollQuestion(PollQuestion question);

  void setEditTextsCharacters(int charactersCount);

  void setInValidCharactersCount();

  void setPollTitle(String title);

  /**
   * Takes the drawable resource for the title field's background, while the invalid variant takes
   * no argument.
   */
  void setValidCharactersCount(@DrawableRes int backgroundRes);

  void setValidPollTitle(String pollTitle);

  void showConfirmDeletePollQuestionDialog(PollQuestion question);

  void showPollQuestionFragment();

  void startPollTapped(String title);
}
