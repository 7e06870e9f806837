/*
 * An enum with one lowercase constant, emphasised; its name is its only value.
 */
package com.selteza.flick.data.model.comms

enum class MatchEventStyle {
    emphasised
}
