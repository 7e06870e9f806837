/*
 * NFL box score row with no data of its own, tagged RUSHING_HEADER through the BoxScoreItem
 * constructor.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore;

public final class RushingHeader extends BoxScoreItem {
    public RushingHeader() {
        super(BoxScoreItemType.RUSHING_HEADER);
    }
}
