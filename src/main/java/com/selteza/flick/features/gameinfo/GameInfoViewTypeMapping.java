/*
 * Maps each MatchState to a small case number, looked up by ordinal, so a switch can branch on
 * plain ints.
 */
package com.selteza.flick.features.gameinfo;

import com.selteza.flick.data.model.comms.MatchState;

// Maps MatchState ordinals to switch case indices.
public final class GameInfoViewTypeMapping {
    /**
     * One slot per MatchState constant; any state besides the three set below reads as 0.
     */
    public static final int[] $SwitchMap$com$selteza$flick$data$model$comms$MatchState = new int[MatchState.values().length];

    static {
        $SwitchMap$com$selteza$flick$data$model$comms$MatchState[MatchState.INNINGS_BOTTOM.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$data$model$comms$MatchState[MatchState.INNINGS_TOP.ordinal()] = 2;
        $SwitchMap$com$selteza$flick$data$model$comms$MatchState[MatchState.LIVE.ordinal()] = 3;
    }
}
