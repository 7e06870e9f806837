/*
 * Match.categoryFromState maps each MatchState to one of these three phases, e.g. POSTPONED to
 * PRE_GAME.
 */
package com.selteza.flick.data.model.comms

enum class MatchStateCategory {
    PRE_GAME,
    LIVE,
    POST_GAME
}
