/*
 * Nine tags for standings rows; the column item classes use the HEADING constants.
 */
package com.selteza.flick.features.home.standings.holders;

public enum StandingsItemType {
  PAGE_HEADING,
  MULTI_LEAGUE_TAB,
  DIVISION_HEADING,
  TWO_COLUMN_HEADING,
  TWO_COLUMN_TEAM,
  THREE_COLUMN_HEADING,
  THREE_COLUMN_TEAM,
  FOUR_COLUMN_HEADING,
  FOUR_COLUMN_TEAM
}
