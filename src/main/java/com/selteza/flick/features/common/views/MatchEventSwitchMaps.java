/*
 * Holds ordinal-indexed int tables that map MatchEventMetaType and MatchEventStyle constants to
 * small case numbers, filled once in the static initializer; constants not listed keep the array
 * default of 0.
 */
package com.selteza.flick.features.common.views;

import com.selteza.flick.data.model.comms.MatchEventMetaType;
import com.selteza.flick.data.model.comms.MatchEventStyle;

/**
 * Ordinal lookup tables for switching over match event meta types and styles
 */
public final class MatchEventSwitchMaps {
  public static final int[] $SwitchMap$com$selteza$flick$data$model$comms$MatchEventMetaType =
      new int[MatchEventMetaType.values().length];
  /**
   * Blank final, so the static block must assign it exactly once before the class finishes
   * initializing.
   */
  public static final int[] $SwitchMap$com$selteza$flick$data$model$comms$MatchEventStyle;

  static {
    $SwitchMap$com$selteza$flick$data$model$comms$MatchEventMetaType[MatchEventMetaType.default_.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$data$model$comms$MatchEventMetaType[MatchEventMetaType.match_period_start.ordinal()] = 2;
    $SwitchMap$com$selteza$flick$data$model$comms$MatchEventStyle =
        new int[MatchEventStyle.values().length];
    $SwitchMap$com$selteza$flick$data$model$comms$MatchEventStyle[MatchEventStyle.emphasised.ordinal()] = 1;
  }
}
