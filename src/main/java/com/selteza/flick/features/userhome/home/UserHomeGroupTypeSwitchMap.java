/*
 * Maps UserHomeViewModel.DataSourceType ordinals to case numbers, GROUP to 1 and TEAM to 2, filled
 * once when the class is first initialised.
 */
package com.selteza.flick.features.userhome.home;

import com.selteza.flick.features.userhome.UserHomeViewModel;

// Ordinal table used by switches over UserHomeViewModel.DataSourceType
public final class UserHomeGroupTypeSwitchMap {
  /**
   * Any DataSourceType constant besides GROUP and TEAM reads 0 here.
   */
  public static final int[] $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType = new int[UserHomeViewModel.DataSourceType.values().length];

  static {
    $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType[UserHomeViewModel.DataSourceType.GROUP.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType[UserHomeViewModel.DataSourceType.TEAM.ordinal()] = 2;
  }
}
