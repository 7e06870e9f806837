/*
 * Numbers MiniProfileSource cases 1 to 4 in declaration order, GLOBAL_CHANNEL through
 * GROUP_CHANNEL, stored at each constant's ordinal.
 */
package com.selteza.flick.features.miniprofile;

// Ordinal-to-case table used by switches over MiniProfileSource.
public final class MiniProfileSourceMapping {
  /**
   * The length tracks the enum's size, so a constant added later gets slot 0 here, and a switch
   * using this array sends it to its default branch.
   */
  public static final int[] $SwitchMap$com$selteza$flick$features$miniprofile$MiniProfileSource = new int[MiniProfileSource.values().length];

  static {
    $SwitchMap$com$selteza$flick$features$miniprofile$MiniProfileSource[MiniProfileSource.GLOBAL_CHANNEL.ordinal()] = 1;
    $SwitchMap$com$selteza$flick$features$miniprofile$MiniProfileSource[MiniProfileSource.GLOBAL_MATCH_CHANNEL.ordinal()] = 2;
    $SwitchMap$com$selteza$flick$features$miniprofile$MiniProfileSource[MiniProfileSource.GROUP_MEMBER_LIST.ordinal()] = 3;
    $SwitchMap$com$selteza$flick$features$miniprofile$MiniProfileSource[MiniProfileSource.GROUP_CHANNEL.ordinal()] = 4;
  }
}
