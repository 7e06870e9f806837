/*
 * View contract of the channel create/edit screen: the view supplies the group id, the optional
 * channel id and the user's permissions, and the presenter answers with mode, selection, submit
 * state, closing and navigation.
 */
package com.selteza.flick.features.createchannel

import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.features.base.MvpView

/**
 * Creates a channel, or renames it when getChannelId() is set.
 */
interface CreateChannelMvpView : MvpView {

    fun getGroupId(): String
    fun getChannelId(): String?
    fun userHasCreateGeneralChannelPermissions(): Boolean
    fun userHasPostToAnnouncementPermissions(): Boolean
    fun userHasCreateLiveChannelPermissions(): Boolean
    fun showEditMode()
    /**
     * One flag per channel kind that create mode offers.
     */
    fun showCreateChannelMode(showGeneralChannel: Boolean, showAnnouncements: Boolean, showLiveChat: Boolean)
    fun setLiveChatTitleScreen()
    fun setChannelDetails(name: String?)
    fun closeScreen()
    fun showSubmittable()
    fun showNotSubmittable()
    fun showGeneralDiscussionSelectedView()
    fun showLiveChatSelectedView()
    fun showAnnouncementsSelectedView()
    fun navigateToChannel(channel: Channel)
}
