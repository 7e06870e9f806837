package com.selteza.flick.data.model.comms

/**
 * A match's state as stored on the match document.
 */
enum class MatchState {
    NS,
    LIVE,
    HT,
    ET,
    PEN,
    FT,
    AET,
    FT_PEN,
    INNINGS_TOP,
    INNINGS_BOTTOM,
    Q1,
    Q2,
    Q3,
    Q4,
    POSTPONED,
    CANCELED
}
