package com.selteza.flick.data.model.entities.chat

/**
 * A player row of the picks score list. pickMultiplier is the user's rating of the player, 0
 * when not picked; the fantasy points are null before the player has played.
 */
data class PicksScorePlayerEntity(
    val shortName: String,
    val position: String,
    val logoURl: String,
    val pickMultiplier: Int,
    val handicap: String,
    val baseFantasyPoints: String?,
    val totalFantasyPoints: String?,
    val isBeatingProjection: Boolean,
    val isForMyPlayersSubList: Boolean = false,
    val playerStatusCode: String
) : PicksScoreListEntity(PicksScoreListViewType.PLAYER)
