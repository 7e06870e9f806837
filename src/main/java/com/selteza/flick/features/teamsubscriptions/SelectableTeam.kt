/*
 * Wraps a Team with a mutable selection flag the presenter toggles.
 */
package com.selteza.flick.features.teamsubscriptions

import com.selteza.flick.data.model.entities.Team

data class SelectableTeam(val team: Team, var isSelected: Boolean = false) {
    override fun toString() = "SelectTeam(team=$team, isSelected=$isSelected)"
}
