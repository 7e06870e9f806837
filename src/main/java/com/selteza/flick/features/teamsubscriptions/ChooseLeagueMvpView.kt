package com.selteza.flick.features.teamsubscriptions

import com.selteza.flick.data.model.entities.League
import com.selteza.flick.features.base.MvpView

/**
 * Lists the leagues to pick a team from.
 */
interface ChooseLeagueMvpView : MvpView {

    fun navigateToChooseTeam(leagueId: String)
    fun displayLeagues(leagues: List<League>)
}
