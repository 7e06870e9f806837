/*
 * Declares what the polls presenter calls to show poll entities, read which poll type to list and
 * refresh avatars; loading and error fall back to MvpView.
 */
package com.selteza.flick.features.home.polls

import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.features.base.MvpView
import com.selteza.flick.home.adapter.HomeEntity

/** The polls and quizzes sub-sections of the home tab. */
interface PollsListMvpView : MvpView {
    fun displayPolls(views: List<HomeEntity>)
    fun isNewFragment(): Boolean
    fun setNewFragment(newFragment: Boolean)
    fun updateAvatarsForUserId(userId: String)
    fun getPollType(): Poll.PollType
    fun navigateToHomeTab()
    fun applyDataLoading(loading: Boolean) = showLoading(loading)
    fun applyError() = showError()
}
