/*
 * Gives each SelectFlickPicksListViewType a fixed case number, looked up by ordinal, so a switch
 * over list row types can branch on plain ints.
 */
package com.selteza.flick.features.flickpicks.playerselect;

import com.selteza.flick.data.model.entities.SelectFlickPicksListViewType;

// Maps SelectFlickPicksListViewType ordinals to switch case indices.
public final class SelectFlickPicksViewTypeMapping {
  /**
   * One slot per enum constant; a constant left unassigned reads as 0.
   */
  public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$SelectFlickPicksListViewType = new int[SelectFlickPicksListViewType.values().length];

  static {
    // These run in the static initializer, so the table is filled before any code can read it.
    $SwitchMap$com$selteza$flick$data$model$entities$SelectFlickPicksListViewType[SelectFlickPicksListViewType.PLAYER_ENTITY.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$data$model$entities$SelectFlickPicksListViewType[SelectFlickPicksListViewType.HEADING_ENTITY.ordinal()] = 2;
    $SwitchMap$com$selteza$flick$data$model$entities$SelectFlickPicksListViewType[SelectFlickPicksListViewType.EXPLANATION_ENTITY.ordinal()] = 3;
  }
}
