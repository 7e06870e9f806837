/*
 * Maps each PicksScoreListViewType constant, by ordinal, to a switch case number: PLAYER is 1,
 * HEADING is 2 and TOTAL_SCORE is 3.
 */
package com.selteza.flick.features.picksscore.inplayscore;

import com.selteza.flick.data.model.entities.chat.PicksScoreListViewType;

/**
 * Ordinal lookup table for switch statements over {@link PicksScoreListViewType}.
 */
public final class PicksScoreListViewTypeSwitchMap {
    /**
     * The array is sized by values().length, so every ordinal is a valid index; any constant not
     * set in the static block stays 0 and matches no case.
     */
    public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$chat$PicksScoreListViewType = new int[PicksScoreListViewType.values().length];

    static {
        $SwitchMap$com$selteza$flick$data$model$entities$chat$PicksScoreListViewType[PicksScoreListViewType.PLAYER.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$data$model$entities$chat$PicksScoreListViewType[PicksScoreListViewType.HEADING.ordinal()] = 2;
        $SwitchMap$com$selteza$flick$data$model$entities$chat$PicksScoreListViewType[PicksScoreListViewType.TOTAL_SCORE.ordinal()] = 3;
    }
}
