/*
 * Maps each JoinGroupResultType constant to a case number: the array is indexed by the constant's
 * ordinal and holds 1, 2 and 3 for JOINED_GROUP, ALREADY_IN_GROUP and EXPIRED.
 */
package com.selteza.flick.features.launch;

import com.selteza.flick.data.model.apiobject.ApiJoinGroup;

// Ordinal-to-case table used by switches over JoinGroupResultType.
public final class JoinGroupResultTypeMapping {
  /**
   * Sized from values().length, so any constant not set below keeps Java's default 0 and falls to
   * a switch's default branch instead of indexing out of bounds.
   */
  public static final int[] $SwitchMap$com$selteza$flick$data$model$apiobject$ApiJoinGroup$JoinGroupResultType = new int[ApiJoinGroup.JoinGroupResultType.values().length];

  static {
    $SwitchMap$com$selteza$flick$data$model$apiobject$ApiJoinGroup$JoinGroupResultType[ApiJoinGroup.JoinGroupResultType.JOINED_GROUP.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$data$model$apiobject$ApiJoinGroup$JoinGroupResultType[ApiJoinGroup.JoinGroupResultType.ALREADY_IN_GROUP.ordinal()] = 2;
    $SwitchMap$com$selteza$flick$data$model$apiobject$ApiJoinGroup$JoinGroupResultType[ApiJoinGroup.JoinGroupResultType.EXPIRED.ordinal()] = 3;
  }
}
