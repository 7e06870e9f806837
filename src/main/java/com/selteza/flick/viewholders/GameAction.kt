package com.selteza.flick.viewholders

/** A button on a match row of the home feed (GameDiscussionViewHolder). */
enum class GameAction {
    PREDICTIONS, STATS, LINEUPS, CHAT
}
