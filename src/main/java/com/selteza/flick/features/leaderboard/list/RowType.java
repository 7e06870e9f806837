/*
 * Distinguishes the two kinds of leaderboard list rows: header and participant.
 */
package com.selteza.flick.features.leaderboard.list;

public enum RowType {
  HEADER,

  PARTICIPANT
}
