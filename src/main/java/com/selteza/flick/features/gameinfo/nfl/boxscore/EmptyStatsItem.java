/*
 * NFL box score row with no data, tagged EMPTY through the BoxScoreItem constructor.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore;

public final class EmptyStatsItem extends BoxScoreItem {
    public EmptyStatsItem() {
        super(BoxScoreItemType.EMPTY);
    }
}
