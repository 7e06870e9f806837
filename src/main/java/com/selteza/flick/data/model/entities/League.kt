/*
 * A league with defaults for every field, so it builds without arguments; leagueStatus starts as
 * available.
 */
package com.selteza.flick.data.model.entities

/** A league (`leagues/{id}`) with its current table. */
data class League(
    val id: String = "",
    val name: String = "",
    val sportType: String = "",
    val countryName: String? = null,
    val logoPath: String? = null,
    val sortOrder: Int? = null,
    val leagueStatus: LeagueStatus = LeagueStatus.available,
    val standings: Standings? = null
) {
    /**
     * Holds the table's rows; rankings is empty, not null, when none are given.
     */
    data class Standings(
        val sportType: String = "",
        val rankings: List<Ranking> = emptyList()
    )
}
