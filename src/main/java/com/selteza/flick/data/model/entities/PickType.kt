package com.selteza.flick.data.model.entities

/** Written by name as a picks participant's `pickType`. */
enum class PickType {
    nfl_picks
}
