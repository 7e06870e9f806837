/*
 * Lets a presenter clear or show StandingsEntity rows on the standings page, or return to
 * fixtures.
 */
package com.selteza.flick.features.home.standings

import com.selteza.flick.features.base.MvpView
import com.selteza.flick.features.home.standings.holders.StandingsEntity

interface StandingsMvpView : MvpView {
    fun clearDisplayedStandings()
    fun displayStandings(entities: List<StandingsEntity>)
    fun returnToFixtures()
}
