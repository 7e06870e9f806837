/*
 * NFL box score row with no data of its own, tagged PASSING_HEADER through the BoxScoreItem
 * constructor.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore;

public final class PassingHeader extends BoxScoreItem {
    public PassingHeader() {
        super(BoxScoreItemType.PASSING_HEADER);
    }
}
