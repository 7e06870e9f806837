/*
 * Declares what a news presenter calls to show home entities, open a channel, return home and
 * refresh avatars; loading and error fall back to MvpView.
 */
package com.selteza.flick.features.home.news

import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.features.base.MvpView
import com.selteza.flick.home.adapter.HomeEntity

/** The news sub-section of the home tab. */
interface NewsMvpView : MvpView {
    fun displayListData(newItems: List<HomeEntity>)
    fun navigateToChannel(channel: Channel)
    fun returnToHomeScreen()
    fun updateAvatarsForUserId(userId: String)
    fun displayLoading(loading: Boolean) = showLoading(loading)
    fun displayError() = showError()
}
