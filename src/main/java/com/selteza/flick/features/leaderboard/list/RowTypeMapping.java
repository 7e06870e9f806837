/*
 * Assigns HEADER case 1 and PARTICIPANT case 2 by ordinal. The array length follows RowType's
 * constant count, so both current constants are covered.
 */
package com.selteza.flick.features.leaderboard.list;

// Ordinal-to-case table used by switches over RowType.
public final class RowTypeMapping {
  public static final int[] $SwitchMap$com$selteza$flick$features$leaderboard$list$RowType = new int[RowType.values().length];

  static {
    $SwitchMap$com$selteza$flick$features$leaderboard$list$RowType[RowType.HEADER.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$features$leaderboard$list$RowType[RowType.PARTICIPANT.ordinal()] = 2;
  }
}
