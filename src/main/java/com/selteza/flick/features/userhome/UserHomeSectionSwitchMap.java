/*
 * Translates each listed UserHomeViewModel.FragmentKey constant into a fixed case number (HOME 1,
 * SCORES 2, PROFILE 3) so a switch can branch on a small int.
 */
package com.selteza.flick.features.userhome;

// Ordinal table used by switches over UserHomeViewModel.FragmentKey
public final class UserHomeSectionSwitchMap {
  /**
   * Sized from values(), so any ordinal is a valid index; an unlisted constant reads 0.
   */
  public static final int[] $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$Section = new int[UserHomeViewModel.FragmentKey.values().length];

  static {
    $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$Section[UserHomeViewModel.FragmentKey.HOME.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$Section[UserHomeViewModel.FragmentKey.SCORES.ordinal()] = 2;
    $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$Section[UserHomeViewModel.FragmentKey.PROFILE.ordinal()] = 3;
  }
}
