/*
 * Declares what a chats presenter calls to show home entities, return to the home tab, show a
 * toast and refresh one user's avatars.
 */
package com.selteza.flick.features.home.chats

import androidx.annotation.StringRes
import com.selteza.flick.features.base.MvpView
import com.selteza.flick.home.adapter.HomeEntity

/** The chats sub-section of the home tab. */
interface ChatsMvpView : MvpView {
    fun displayListData(newItems: List<HomeEntity>)
    fun navigateToHomeTab()
    fun showToast(@StringRes messageRes: Int)
    fun updateAvatarsForUserId(userId: String)
}
