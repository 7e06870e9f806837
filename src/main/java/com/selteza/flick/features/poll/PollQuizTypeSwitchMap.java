/*
 * Gives switches over Poll.PollType case numbers for two constants only, looked up by ordinal:
 * quiz is 1 and poll is 2.
 */
package com.selteza.flick.features.poll;

import com.selteza.flick.data.model.entities.Poll;

/**
 * Ordinal lookup table for switch statements over {@link Poll.PollType}.
 */
public final class PollQuizTypeSwitchMap {
    /**
     * Every other constant, such as predictions, reads 0 and so falls to the default branch.
     */
    public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType = new int[Poll.PollType.values().length];

    static {
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[Poll.PollType.quiz.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[Poll.PollType.poll.ordinal()] = 2;
    }
}
