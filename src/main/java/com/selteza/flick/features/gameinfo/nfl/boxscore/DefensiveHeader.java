/*
 * NFL box score row with no data of its own, tagged DEFENSIVE_HEADER through the BoxScoreItem
 * constructor.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore;

public final class DefensiveHeader extends BoxScoreItem {
    public DefensiveHeader() {
        super(BoxScoreItemType.DEFENSIVE_HEADER);
    }
}
