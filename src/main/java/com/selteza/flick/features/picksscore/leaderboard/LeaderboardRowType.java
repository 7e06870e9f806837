package com.selteza.flick.features.picksscore.leaderboard;

/**
 * The type of the row to be rendered in leaderboard list view
 */
public enum LeaderboardRowType {
    /**
     * LeaderboardRowTypeSwitchMap looks these up by ordinal(), so reordering the constants keeps
     * its entries correct.
     */
    HEADER,
    PARTICIPANT
}
