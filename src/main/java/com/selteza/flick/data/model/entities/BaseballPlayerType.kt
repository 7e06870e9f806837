package com.selteza.flick.data.model.entities

/** The values of `MatchPlayer.type` in baseball. */
enum class BaseballPlayerType {
    pitcher,
    hitter
}
