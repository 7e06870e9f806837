/*
 * Baseball matchup list item whose viewType field is never assigned, so getViewType returns Java's
 * default int value of 0.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup;

public final class BaseballMatchupHeader extends BaseballMatchupItem {
    private int viewType;

    public BaseballMatchupHeader() {
        super();
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }
}
