/*
 * NFL box score row with no data of its own, tagged RECEIVING_HEADER through the BoxScoreItem
 * constructor.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore;

public final class ReceivingHeader extends BoxScoreItem {
    public ReceivingHeader() {
        super(BoxScoreItemType.RECEIVING_HEADER);
    }
}
