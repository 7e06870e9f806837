/*
 * Baseball matchup list item that carries one int value. Its constructor fixes the view type at 1,
 * and getViewType returns that type so a list can tell this row apart.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup;

public final class BaseballSectionHeader extends BaseballMatchupItem {

    private final int viewType;
    private final int value;
    public BaseballSectionHeader(
            final int value
    ) {
        super();
        this.viewType = 1;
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
