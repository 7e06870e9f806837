package com.selteza.flick.data.model.comms

/**
 * The sports a match, team, league or contest belongs to; id is the stored sportType value.
 */
enum class SportType(val id: String) {
    SOCCER("soccer"),
    BASKETBALL("basketball"),
    BASEBALL("baseball"),
    AMERICAN_FOOTBALL("americanFootball")
}
