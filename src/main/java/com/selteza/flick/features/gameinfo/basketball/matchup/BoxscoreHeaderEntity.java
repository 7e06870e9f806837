/*
 * Basketball matchup list item that carries one int value. The constructor fixes its view type at
 * 4, and getViewType returns it so the list can pick this row's layout.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup;

public final class BoxscoreHeaderEntity extends BasketballMatchupItem {
    private final int viewType;
    private final int value;
    public BoxscoreHeaderEntity(
            final int value
    ) {
        super();
        this.viewType = 4;
        this.value = value;
    }
    @Override
    public int getViewType() {
        return this.viewType;
    }
    public final int getValue() {
        return this.value;
    }
}
