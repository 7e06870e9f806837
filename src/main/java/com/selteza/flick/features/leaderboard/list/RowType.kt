/*
 * Names the two row kinds; their ordinals serve as adapter view types.
 */
package com.selteza.flick.features.leaderboard.list

enum class RowType {
    HEADER, PARTICIPANT
}
