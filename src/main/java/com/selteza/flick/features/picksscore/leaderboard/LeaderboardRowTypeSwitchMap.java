/*
 * Fixes the case numbers for switches over LeaderboardRowType, looked up by ordinal: HEADER maps
 * to 1 and PARTICIPANT to 2.
 */
package com.selteza.flick.features.picksscore.leaderboard;

/**
 * Ordinal lookup table for switch statements over {@link LeaderboardRowType}.
 */
public final class LeaderboardRowTypeSwitchMap {
    /**
     * This array is filled once in the static block; a constant added later and not set there
     * reads 0.
     */
    public static final int[] $SwitchMap$com$selteza$flick$features$picksscore$leaderboard$LeaderboardRowType = new int[LeaderboardRowType.values().length];

    static {
        $SwitchMap$com$selteza$flick$features$picksscore$leaderboard$LeaderboardRowType[LeaderboardRowType.HEADER.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$features$picksscore$leaderboard$LeaderboardRowType[LeaderboardRowType.PARTICIPANT.ordinal()] = 2;
    }
}
