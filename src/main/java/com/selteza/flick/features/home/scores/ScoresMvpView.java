package com.selteza.flick.features.home.scores;

import com.selteza.flick.features.base.MvpView;
import com.selteza.flick.features.home.scores.adapters.CalendarItemEntity;
import com.selteza.flick.features.home.scores.adapters.ScoreItem;

import java.util.List;

import kotlin.Metadata;

@Metadata(d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\b\bf\u0018\u00002\u00020\u0001J%\u0010\b\u001a\u00020\u00072\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u00022\u0006\u0010\u0006\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\b\u0010\tJ%\u0010\r\u001a\u00020\u00072\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\n0\u00022\u0006\u0010\f\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\r\u0010\tJ\u000f\u0010\u000e\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u000f\u0010\u0010\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u0010\u0010\u000fJ\u000f\u0010\u0011\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u0011\u0010\u000fJ\u000f\u0010\u0012\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u0012\u0010\u000fJ\u000f\u0010\u0013\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u0013\u0010\u000fJ\u000f\u0010\u0014\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u0014\u0010\u000fJ\u0017\u0010\u0017\u001a\u00020\u00072\u0006\u0010\u0016\u001a\u00020\u0015H&\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u000f\u0010\u0019\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u0019\u0010\u000fJ\u000f\u0010\u001a\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u001a\u0010\u000fJ\u0017\u0010\u001d\u001a\u00020\u00072\u0006\u0010\u001c\u001a\u00020\u001bH&\u00a2\u0006\u0004\b\u001d\u0010\u001eJ\u000f\u0010\u001f\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u001f\u0010\u000fR\u0016\u0010\"\u001a\u00020\u001b8&@&X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b \u0010!\u00a8\u0006#"}, d2 = {"Lcom/selteza/flick/features/home/scores/ScoresMvpView;", "Lcom/selteza/flick/features/base/MvpView;", "", "Lcom/selteza/flick/features/home/scores/e/a;", "calendarItems", "", "startingDisplayIndex", "Lkotlin/v;", "displayCalendar", "(Ljava/util/List;I)V", "Lcom/selteza/flick/features/home/scores/e/i;", "list", "dateId", "displayFixturesList", "scrollCalendarLeft", "()V", "scrollCalendarRight", "instantScrollFixturesToTop", "smoothScrollFixturesToTop", "showCalendar", "hideCalendar", "", "matchId", "goToGameInfoScreen", "(Ljava/lang/String;)V", "showStandings", "closeStandings", "", "enabled", "setBackPressCallbackEnabled", "(Z)V", "displaySportsbookSelector", "getDisplayingStandings", "()Z", "displayingStandings", "app_release"}, mv = {1, 4, 0})
public interface ScoresMvpView extends MvpView {
  void closeStandings();

  void displayCalendar(List<CalendarItemEntity> calendarItems, int startingDisplayIndex);

  void displayFixturesList(List<? extends ScoreItem> list, int dateId);

  void displaySportsbookSelector();

  boolean getDisplayingStandings();

  void goToGameInfoScreen(String matchId);

  void hideCalendar();

  void instantScrollFixturesToTop();

  void scrollCalendarLeft();

  void scrollCalendarRight();

  void setBackPressCallbackEnabled(boolean enabled);

  void showCalendar();

  void showStandings();

  void smoothScrollFixturesToTop();
}
