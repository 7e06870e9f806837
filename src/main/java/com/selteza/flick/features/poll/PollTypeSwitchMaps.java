/*
 * Holds six separate ordinal-to-case tables over Poll.PollType, each numbering its own set of
 * constants in its own order. A switch reads table[type.ordinal()] and matches the result against
 * its case labels, so the same constant can get different numbers in different tables. All six are
 * filled in the one static block, which runs the first time the class is used.
 */
package com.selteza.flick.features.poll;

import com.selteza.flick.data.model.entities.Poll;

/**
 * Ordinal lookup tables for the switch statements over {@link Poll.PollType}.
 */
public final class PollTypeSwitchMaps {
    public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType = new int[Poll.PollType.values().length];
    /**
     * These five fields are final but left unassigned here; the static block gives each one
     * exactly one array, sized like the first.
     */
    public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$;
    public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$;
    public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$;
    public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$$;
    public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$$$;

    static {
        // The four constants are read into locals once and reused for every table below.
        Poll.PollType quiz = Poll.PollType.quiz;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[quiz.ordinal()] = 1;
        Poll.PollType poll = Poll.PollType.poll;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[poll.ordinal()] = 2;
        Poll.PollType predictions = Poll.PollType.predictions;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[predictions.ordinal()] = 3;
        Poll.PollType global_predictions = Poll.PollType.global_predictions;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[global_predictions.ordinal()] = 4;
        // Second table: poll is 1, quiz is 2 and predictions is 3. global_predictions stays 0, so
        // its switch sends it to the default branch.
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$ = new int[Poll.PollType.values().length];
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$[poll.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$[quiz.ordinal()] = 2;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$[predictions.ordinal()] = 3;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$ = new int[Poll.PollType.values().length];
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$[quiz.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$[poll.ordinal()] = 2;
        // The fourth table lists all four constants in a new order; for example, quiz reads 4
        // here, while the first table gives it 1.
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$ = new int[Poll.PollType.values().length];
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$[poll.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$[predictions.ordinal()] = 2;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$[global_predictions.ordinal()] = 3;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$[quiz.ordinal()] = 4;
        // The fifth table sets only quiz, to 1; every other constant reads 0.
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$$ = new int[Poll.PollType.values().length];
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$$[quiz.ordinal()] = 1;
        // The sixth table reverses the numbering of the third: poll is 1 and quiz is 2.
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$$$ = new int[Poll.PollType.values().length];
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$$$[poll.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType$$$$$[quiz.ordinal()] = 2;
    }
}
