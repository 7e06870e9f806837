/*
 * Assigns case numbers to four Poll.PollType constants by ordinal: quiz is 1, poll is 2,
 * predictions is 3 and global_predictions is 4.
 */
package com.selteza.flick.features.poll;

import com.selteza.flick.data.model.entities.Poll;

/**
 * Ordinal lookup table for switch statements over {@link Poll.PollType}.
 */
public final class PollTypeResultSwitchMap {
    /**
     * The array length follows values(), so a constant added to PollType gets a slot here that
     * stays 0 until it is set.
     */
    public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType = new int[Poll.PollType.values().length];

    static {
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[Poll.PollType.quiz.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[Poll.PollType.poll.ordinal()] = 2;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[Poll.PollType.predictions.ordinal()] = 3;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[Poll.PollType.global_predictions.ordinal()] = 4;
    }
}
