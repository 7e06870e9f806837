/*
 * Basketball matchup list item with no data. The constructor fixes its view type at 2.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup;

public final class DividerItem extends BasketballMatchupItem {
    private final int viewType;
    public DividerItem() {
        super();
        this.viewType = 2;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }
}
