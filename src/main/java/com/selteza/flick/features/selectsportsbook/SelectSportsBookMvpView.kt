/*
 * Declares what the sportsbook selector's presenter reads from and asks of its screen: the
 * not-yet-saved choice, the list, the spinner and the confirm step.
 */
package com.selteza.flick.features.selectsportsbook

import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.datetime.show
import com.selteza.flick.features.base.MvpView
import com.selteza.flick.features.selectsportsbook.adapter.SportsBookAdapter

/**
 * The sportsbook selector as its presenter sees it.
 */
interface SelectSportsBookMvpView : MvpView {

    val unsavedSportsbookId: String?

    fun confirmSelectedSportsBookToCallback(selectedSportsBook: SportsBook)

    fun showConfirmButton()

    fun showLocalBlockingSpinner(show: Boolean)

    fun updateListEntities(items: List<SportsBookAdapter.SportsBookEntity>)

    /**
     * Has a default body that routes to the base view's showError.
     */
    fun showErrorMessage() = showError()
}
