/*
 * Carries the division tabs for a multi-league page, along with the callback that a tab click
 * invokes with its divisionId.
 */
package com.selteza.flick.features.home.standings.holders

import com.selteza.flick.data.model.entities.StandingsDivisionTab

class MultiLeagueTabsEntity(
        val subLeagueIds: List<StandingsDivisionTab>,
        val onSubLeagueClicked: (madId: String) -> Unit
) : StandingsEntity(StandingsItemType.MULTI_LEAGUE_TAB)
