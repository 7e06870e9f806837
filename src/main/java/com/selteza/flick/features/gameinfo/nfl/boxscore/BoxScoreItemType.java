/*
 * Row kinds for the NFL box score list: a team selector, a header and a player row for each of
 * five stat groups, and an empty row.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore;

public enum BoxScoreItemType {
    TEAM_SELECTOR,
    PASSING_HEADER,
    PASSING_PLAYER,
    RUSHING_HEADER,
    RUSHING_PLAYER,
    RECEIVING_HEADER,
    RECEIVING_PLAYER,
    KICKING_HEADER,
    KICKING_PLAYER,
    DEFENSIVE_HEADER,
    DEFENSIVE_PLAYER,
    EMPTY

}
