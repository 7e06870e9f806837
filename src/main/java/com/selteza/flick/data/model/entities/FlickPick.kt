package com.selteza.flick.data.model.entities

/** A Flick Picks game of a group (`groups/{g}/flickPicks/{id}`), tied to one match. */
data class FlickPick(
    val id: String = "",
    val linkedMatchId: String = ""
)
