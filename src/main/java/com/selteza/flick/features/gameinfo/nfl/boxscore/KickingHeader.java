/*
 * NFL box score row with no data of its own, tagged KICKING_HEADER through the BoxScoreItem
 * constructor.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore;

public final class KickingHeader extends BoxScoreItem {
    public KickingHeader() {
        super(BoxScoreItemType.KICKING_HEADER);
    }
}
