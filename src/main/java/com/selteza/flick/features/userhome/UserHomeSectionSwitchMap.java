package com.selteza.flick.features.userhome;

// Ordinal table used by switches over UserHomeViewModel.Section
public final class UserHomeSectionSwitchMap {
  /**
   * Sized to the enum's length; a constant left unmapped reads 0, matches no case label and takes
   * the default branch.
   */
  public static final int[] $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$Section = new int[UserHomeViewModel.Section.values().length];

  static {
    $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$Section[UserHomeViewModel.Section.HOME.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$Section[UserHomeViewModel.Section.SCORES.ordinal()] = 2;
    $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$Section[UserHomeViewModel.Section.PROFILE.ordinal()] = 3;
  }
}
