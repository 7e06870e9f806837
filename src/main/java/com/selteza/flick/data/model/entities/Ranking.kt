package com.selteza.flick.data.model.entities

/**
 * A team's row in a league table. Soccer uses position, pts, gd and p; basketball the conference
 * rank, w, l, pct and gb; American football the overall and division ranks, pct and wlt.
 */
data class Ranking(
    val teamName: String? = null,
    val teamBadge: String? = null,
    val position: Int = 0,
    val pts: Int = 0,
    val gd: String? = null,
    val p: Int = 0,
    val w: Int = 0,
    val l: Int = 0,
    val pct: Float = 0f,
    val gb: Float = 0f,
    val wlt: String? = null,
    val conference: String? = null,
    val division: String? = null,
    val overallRank: Int = 0,
    val conferenceRank: Int = 0,
    val divisionRank: Int = 0
)
