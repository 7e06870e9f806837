/*
 * Gives THIS_WEEK case 1 and LAST_WEEK case 2, indexed by ordinal. Any other LeaderboardType
 * constant keeps 0 in the array and so reaches a switch's default branch.
 */
package com.selteza.flick.features.leaderboard;

import com.selteza.flick.data.model.comms.LeaderboardType;

// Ordinal-to-case table used by switches over LeaderboardType.
public final class LeaderboardTypeMapping {
  public static final int[] $SwitchMap$com$selteza$flick$data$model$comms$LeaderboardType = new int[LeaderboardType.values().length];

  static {
    $SwitchMap$com$selteza$flick$data$model$comms$LeaderboardType[LeaderboardType.THIS_WEEK.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$data$model$comms$LeaderboardType[LeaderboardType.LAST_WEEK.ordinal()] = 2;
  }
}
