package com.selteza.flick.data.model.entities

/** The values of `MatchPlayer.type` in American football. */
enum class NFLPlayerType {
    passing,
    rushing,
    receiving,
    kicking,
    defensive
}
