package com.selteza.flick.features.addpodcast.addrssfeed

import com.selteza.flick.features.base.MvpView

/** The screen where a group admin enters a podcast feed URL. */
interface AddRSSFeedMvpView : MvpView {
    fun groupId(): String?
    fun showInvalid(show: Boolean)
    fun showNotSubmittable()
    fun showSubmittable()
    fun uploadFeed(feedUrl: String)
    fun resetState() {}
}
