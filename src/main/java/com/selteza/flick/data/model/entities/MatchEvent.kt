package com.selteza.flick.data.model.entities

import com.selteza.flick.data.model.comms.MatchEventMetaType
import com.selteza.flick.data.model.comms.MatchEventStyle
import java.io.Serializable

/** An event of a match's timeline (goal, card, period start, "lineups_announced"...). */
data class MatchEvent(
    val eventId: String? = null,
    val eventDescription: String? = null,
    val secondaryDescription: String? = null,
    val expandedEventIntro: String? = null,
    val expandedEventDescription: String? = null,
    val iconURL: String? = null,
    val secondaryIconURL: String? = null,
    val eventMetaType: MatchEventMetaType = MatchEventMetaType.default,
    val style: MatchEventStyle? = null
) : Serializable
