package com.selteza.flick.features.globalcontests.yourpicks;

import com.selteza.flick.data.model.entities.Match;
import com.selteza.flick.data.model.entities.MatchEvent;
import com.selteza.flick.data.model.entities.Poll;
import com.selteza.flick.features.base.MvpView;
import com.selteza.flick.features.globalcontests.yourpicks.adapter.HeadToHeadEntity;

import java.util.List;

import kotlin.Metadata;

@Metadata(
        mv = {1, 4, 0},
        d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0010\bf\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u001d\u0010\b\u001a\u00020\u00022\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005H&\u00a2\u0006\u0004\b\b\u0010\tJ\u000f\u0010\n\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\n\u0010\u0004J\u0017\u0010\r\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\u000bH&\u00a2\u0006\u0004\b\r\u0010\u000eJ\u001f\u0010\u0013\u001a\u00020\u00022\u0006\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0012\u001a\u00020\u0011H&\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u0017\u0010\u0017\u001a\u00020\u00022\u0006\u0010\u0016\u001a\u00020\u0015H&\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u000f\u0010\u0019\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0019\u0010\u0004J\u0017\u0010\u001c\u001a\u00020\u00022\u0006\u0010\u001b\u001a\u00020\u001aH&\u00a2\u0006\u0004\b\u001c\u0010\u001dR\u0016\u0010 \u001a\u00020\u00158&@&X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u001e\u0010\u001fR\u0018\u0010\"\u001a\u0004\u0018\u00010\u00158&@&X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b!\u0010\u001fR\u0016\u0010$\u001a\u00020\u00158&@&X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b#\u0010\u001fR\u0018\u0010&\u001a\u0004\u0018\u00010\u00158&@&X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b%\u0010\u001fR\u0016\u0010\u0016\u001a\u00020\u00158&@&X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b'\u0010\u001fR\u0016\u0010)\u001a\u00020\u00158&@&X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b(\u0010\u001f\u00a8\u0006*"},
        d2 = {"Lcom/selteza/flick/features/globalcontests/yourpicks/GlobalContestHeadToHeadPicksMvpView;", "Lcom/selteza/flick/features/base/MvpView;", "Lkotlin/v;", "closePicksActivity", "()V", "", "Lcom/selteza/flick/features/globalcontests/yourpicks/h/f;", "entities", "displayYourPicksEntities", "(Ljava/util/List;)V", "finishYourPicksActivity", "", "enable", "enableBlockingContentLoadingSpinner", "(Z)V", "Lcom/selteza/flick/data/model/entities/Poll;", "contest", "Lcom/selteza/flick/data/model/entities/Match;", "match", "displayContest", "(Lcom/selteza/flick/data/model/entities/Poll;Lcom/selteza/flick/data/model/entities/Match;)V", "", "matchId", "goToMatchStats", "(Ljava/lang/String;)V", "hideMatchEventsView", "Lcom/selteza/flick/data/model/entities/MatchEvent;", "event", "showGameEvent", "(Lcom/selteza/flick/data/model/entities/MatchEvent;)V", "getOpponentId", "()Ljava/lang/String;", "opponentId", "getGroupId", "groupId", "getSportType", "sportType", "getTeamId", "teamId", "getMatchId", "getContestId", "contestId", "app_release"}
)
public interface GlobalContestHeadToHeadPicksMvpView extends MvpView {
  void closePicksActivity();

  void displayContest(Poll contest, Match match);

  void displayYourPicksEntities(List<? extends HeadToHeadEntity> entities);

  void enableBlockingContentLoadingSpinner(boolean enable);

  void finishYourPicksActivity();

  String getContestId();

  String getGroupId();

  String getMatchId();

  String getOpponentId();

  String getSportType();

  String getTeamId();

  void goToMatchStats(String matchId);

  void hideMatchEventsView();

  void showGameEvent(MatchEvent event);
}
