/*
 * Translates a FlickPickListViewType into a small case number, looked up by ordinal, so a switch
 * can branch on plain ints.
 */
package com.selteza.flick.features.flickpicks;

import com.selteza.flick.data.model.entities.FlickPickListViewType;

// Maps FlickPickListViewType ordinals to switch case indices.
public final class FlickPicksViewTypeMapping {
  /**
   * One slot per enum constant, indexed by ordinal; a constant not assigned below keeps the
   * default 0.
   */
  public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$FlickPickListViewType = new int[FlickPickListViewType.values().length];

  static {
    // The values 1 to 3 are case labels only, not ordinals.
    $SwitchMap$com$selteza$flick$data$model$entities$FlickPickListViewType[FlickPickListViewType.PLAYER_ENTITY.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$data$model$entities$FlickPickListViewType[FlickPickListViewType.DONE_ENTITY.ordinal()] = 2;
    $SwitchMap$com$selteza$flick$data$model$entities$FlickPickListViewType[FlickPickListViewType.EXPLAINER_ENTITY.ordinal()] = 3;
  }
}
