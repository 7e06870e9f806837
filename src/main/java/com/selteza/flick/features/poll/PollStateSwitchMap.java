package com.selteza.flick.features.poll;

import com.selteza.flick.data.model.entities.Poll;

/**
 * Ordinal lookup table for switch statements over {@link Poll.PollState}.
 */
public final class PollStateSwitchMap {
    /**
     * Only resolved is set, to 1. Every other state reads 0 and takes the default branch.
     */
    public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollState = new int[Poll.PollState.values().length];

    static {
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollState[Poll.PollState.resolved.ordinal()] = 1;
    }
}
