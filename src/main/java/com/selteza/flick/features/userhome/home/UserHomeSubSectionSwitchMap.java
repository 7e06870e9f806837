/*
 * Gives each of the seven UserHomeTabPresenter.HomeSubsection constants listed below a case number
 * from 1 to 7, in the order GAMES, CONTESTS, NEWS, QUIZZES, POLLS, PODCASTS, CHATS, whatever their
 * declaration order.
 */
package com.selteza.flick.features.userhome.home;

// Ordinal table used by switches over UserHomeTabPresenter.HomeSubsection
public final class UserHomeSubSectionSwitchMap {
  /**
   * Indexed by ordinal; a HomeSubsection constant with no entry here reads 0, matching none of
   * cases 1 to 7.
   */
  public static final int[] $SwitchMap$com$selteza$flick$features$userhome$home$UserHomeTabPresenter$HomeSubsection = new int[UserHomeTabPresenter.HomeSubsection.values().length];

  static {
    // Example: GAMES stores 1 at the index equal to its ordinal, wherever it sits in the enum.
    $SwitchMap$com$selteza$flick$features$userhome$home$UserHomeTabPresenter$HomeSubsection[UserHomeTabPresenter.HomeSubsection.GAMES.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$features$userhome$home$UserHomeTabPresenter$HomeSubsection[UserHomeTabPresenter.HomeSubsection.CONTESTS.ordinal()] = 2;
    $SwitchMap$com$selteza$flick$features$userhome$home$UserHomeTabPresenter$HomeSubsection[UserHomeTabPresenter.HomeSubsection.NEWS.ordinal()] = 3;
    $SwitchMap$com$selteza$flick$features$userhome$home$UserHomeTabPresenter$HomeSubsection[UserHomeTabPresenter.HomeSubsection.QUIZZES.ordinal()] = 4;
    $SwitchMap$com$selteza$flick$features$userhome$home$UserHomeTabPresenter$HomeSubsection[UserHomeTabPresenter.HomeSubsection.POLLS.ordinal()] = 5;
    $SwitchMap$com$selteza$flick$features$userhome$home$UserHomeTabPresenter$HomeSubsection[UserHomeTabPresenter.HomeSubsection.PODCASTS.ordinal()] = 6;
    $SwitchMap$com$selteza$flick$features$userhome$home$UserHomeTabPresenter$HomeSubsection[UserHomeTabPresenter.HomeSubsection.CHATS.ordinal()] = 7;
  }
}
