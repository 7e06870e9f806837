/*
 * Ties each team statistic to the string resource of its label, so a screen resolves stringRes
 * through Android resources rather than printing the constant name. The constants carry nothing
 * else. values() yields them in declaration order, and valueOf throws IllegalArgumentException on
 * a name not listed, so stored names must match a constant exactly.
 */
package com.selteza.flick.data.model.comms

import com.selteza.flick.R

/**
 * A team statistic shown on a match's stats screens, with its label.
 */
enum class MatchStatType(val stringRes: Int) {
    /**
     * Declaration order fixes ordinal() and the order of values(); inserting or moving a constant
     * shifts both for every later entry.
     */
    FIELD_GOALS(R.string.match_stat_field_goals),
    THREE_PT(R.string.match_stat_three_pt),
    FT(R.string.match_stat_ft),
    O_REB(R.string.match_stat_o_reb),
    D_REB(R.string.match_stat_d_reb),
    ASSISTS(R.string.match_stat_assists),
    STEALS(R.string.match_stat_steals),
    BLOCKS(R.string.match_stat_blocks),
    TURNOVERS(R.string.match_stat_turnovers),
    FOULS(R.string.match_stat_fouls),
    /**
     * Each R.string reference is a compile-time int from the generated resource class, so removing
     * a label's string resource breaks the build here.
     */
    TOUCHDOWNS(R.string.match_stat_touchdowns),
    DS_TOUCHDOWNS(R.string.match_stat_ds_touchdowns),
    FIRST_DOWNS(R.string.match_stat_first_downs),
    PASSING_FIRST_DOWNS(R.string.match_stat_passing_first_downs),
    RUSHING_FIRST_DOWNS(R.string.match_stat_rushing_first_downs),
    FIRST_DOWNS_FROM_PENALTIES(R.string.match_stat_first_downs_from_penalties),
    THIRD_DOWN_EFFICIENCY(R.string.match_stat_third_down_efficiency),
    FOURTH_DOWN_EFFICIENCY(R.string.match_stat_fourth_down_efficiency),
    TOTAL_PLAYS(R.string.match_stat_total_plays),
    TOTAL_YARDS(R.string.match_stat_total_yards),
    YARDS_PER_PLAY(R.string.match_stat_yards_per_play),
    PASSING(R.string.match_stat_passing),
    COMP_ATT(R.string.match_stat_comp_att),
    YARDS_PER_PASS(R.string.match_stat_yards_per_pass),
    SACKS_YARDS_LOST(R.string.match_stat_sacks_yards_lost),
    RUSHING(R.string.match_stat_rushing),
    RUSHING_ATT(R.string.match_stat_rushing_att),
    YARDS_PER_RUSH(R.string.match_stat_yards_per_rush),
    REDZONE_MADE_ATT(R.string.match_stat_redzone_made_att),
    PENALTIES(R.string.match_stat_penalties),
    FUMBLES_LOST(R.string.match_stat_fumbles_lost),
    INTERCEPTIONS_THROWN(R.string.match_stat_interceptions_thrown),
    /**
     * stringRes holds only an id; the text and its translations come from the app's resources at
     * display time.
     */
    POSSESSION(R.string.match_stat_possession),
    PASSING_ACCURACY(R.string.match_stat_passing_accuracy),
    TOTAL_SHOTS(R.string.match_stat_total_shots),
    SHOTS_ON_TARGET(R.string.match_stat_shots_on_target),
    CORNERS(R.string.match_stat_corners),
    SAVES(R.string.match_stat_saves),
    OFFSIDES(R.string.match_stat_offsides),
    YELLOW_CARDS(R.string.match_stat_yellow_cards),
    RED_CARDS(R.string.match_stat_red_cards)
}
