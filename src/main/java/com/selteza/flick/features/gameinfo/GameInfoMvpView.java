package com.selteza.flick.features.gameinfo;

import com.selteza.flick.data.model.entities.Match;
import com.selteza.flick.features.base.MvpView;

import kotlin.Metadata;

@Metadata(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\r\bf\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0017\u0010\u0007\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0017\u0010\t\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\t\u0010\bJ\u000f\u0010\n\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\n\u0010\u0004J!\u0010\u000e\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\u000b2\b\u0010\r\u001a\u0004\u0018\u00010\u000bH&\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u000f\u0010\u0010\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0010\u0010\u0004J\u0017\u0010\u0013\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0011H&\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u0017\u0010\u0015\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0011H&\u00a2\u0006\u0004\b\u0015\u0010\u0014J\u0017\u0010\u0016\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0011H&\u00a2\u0006\u0004\b\u0016\u0010\u0014J\u0017\u0010\u0017\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0011H&\u00a2\u0006\u0004\b\u0017\u0010\u0014J\u000f\u0010\u0018\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0018\u0010\u0004R\u0016\u0010\u001b\u001a\u00020\u000b8&@&X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0019\u0010\u001aR\u0016\u0010\u0012\u001a\u00020\u00118&@&X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u001c\u0010\u001d\u00a8\u0006\u001e", d2 = {"Lcom/selteza/flick/features/gameinfo/GameInfoMvpView;", "Lcom/selteza/flick/features/base/MvpView;", "Lkotlin/v;", "showNoMatchView", "()V", "Lcom/selteza/flick/data/model/entities/Match;", "match", "showMatchDetails", "(Lcom/selteza/flick/data/model/entities/Match;)V", "showBaseballExtraInfo", "hideBaseballExtraInfo", "", "extraInfoString", "teamLogoURL", "showAmericanFootballExtraInfo", "(Ljava/lang/String;Ljava/lang/String;)V", "hideAmericanFootballExtraInfo", "", "selectedTabPosition", "setSoccerTabs", "(I)V", "setBasketballTabs", "setBaseballTabs", "setAmericanFootballTabs", "showUpdateAppError", "getMatchId", "()Ljava/lang/String;", "matchId", "getSelectedTabPosition", "()I", "app_release"}, mv = {1, 4, 0})
public interface GameInfoMvpView extends MvpView {
    
    String getMatchId();
    
    int getSelectedTabPosition();
    
    void hideAmericanFootballExtraInfo();
    
    void hideBaseballExtraInfo();
    
    void setAmericanFootballTabs(int selectedTabPosition);
    
    void setBaseballTabs(int selectedTabPosition);
    
    void setBasketballTabs(int selectedTabPosition);
    
    void setSoccerTabs(int selectedTabPosition);
    
    void showAmericanFootballExtraInfo(String extraInfoString, String teamLogoURL);
    
    void showBaseballExtraInfo(Match match);
    
    void showMatchDetails(Match match);
    
    void showNoMatchView();
    
    void showUpdateAppError();
}
