/*
 * Lists three text size choices for stats, with no attached values.
 */
package com.selteza.flick.features.gameinfo.soccer.stats;

public enum StatsTextSize {
    LARGE,
    REGULAR,
    SMALL
}
