/*
 * Models the rows of a flick picks selection list: the sealed base fixes which view type each row
 * uses, with explainer and header rows carrying no data and player rows carrying the player's
 * details and picks.
 */
package com.selteza.flick.data.model.entities

sealed class SelectFlickPicksListEntity(val itemViewType: SelectFlickPicksListViewType) {
}

class SelectFlickPicksExplainerEntity : SelectFlickPicksListEntity(SelectFlickPicksListViewType.EXPLANATION_ENTITY)

class SelectFlickPicksHeaderEntity : SelectFlickPicksListEntity(SelectFlickPicksListViewType.HEADING_ENTITY)

data class SelectFlickPicksPlayerEntity(
    val playerId: String,
    val shortName: String,
    val position: String,
    val logoURl: String,
    val playerData: MatchPlayer.FlickPicks,
    val statusDisplayCode: String
) : SelectFlickPicksListEntity(SelectFlickPicksListViewType.PLAYER_ENTITY)
