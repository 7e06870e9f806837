package com.selteza.flick.features.addpodcast.searchpodcast

import androidx.annotation.StringRes
import com.selteza.flick.data.model.entities.PodcastiTunes
import com.selteza.flick.features.base.MvpView

/** The podcast search: results from iTunes, and the chosen show added to the group. */
interface SearchPodcastMvpView : MvpView {
    fun groupId(): String?
    fun showSearchingState()
    fun resetState()
    fun showTextView(@StringRes textRes: Int)
    fun displayPodcasts(podcasts: List<PodcastiTunes>)
    fun finishActivity()
}
