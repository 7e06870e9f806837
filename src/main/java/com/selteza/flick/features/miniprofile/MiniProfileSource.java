/*
 * Names the four places a mini profile can be opened from.
 */
package com.selteza.flick.features.miniprofile;

public enum MiniProfileSource {
  GLOBAL_CHANNEL,

  GLOBAL_MATCH_CHANNEL,

  GROUP_MEMBER_LIST,

  GROUP_CHANNEL
}
