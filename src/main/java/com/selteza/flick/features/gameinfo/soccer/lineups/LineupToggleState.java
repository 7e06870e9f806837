/*
 * Holds a two-value on or off state for the lineups feature.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups;

public enum LineupToggleState {
    ON,
    OFF
}
