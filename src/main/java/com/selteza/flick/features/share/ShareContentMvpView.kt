/*
 * Lists the calls the share presenter makes on its screen: filling and showing the group and
 * channel choices, a spinner, a mute toast, error dialogs and closing.
 */
package com.selteza.flick.features.share

import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.features.base.MvpView

/**
 * Picks a group and channel and posts the shared text or image there.
 */
interface ShareContentMvpView : MvpView {

    fun showErrorDialog()
    fun showEmptyGroupsErrorDialog()
    fun setGroupOptions(groups: List<GroupMetadata>)
    fun displaySelectedGroup(groupName: String)
    fun displaySelectedChannel(channelName: String)
    fun setChannelOptions(channels: List<Channel>)
    fun toggleBlockingSpinner(show: Boolean)
    /**
     * The end time arrives as a string and is shown as it is.
     */
    fun showMemberMutedToast(muteEndTime: String)
    fun showNotAllowToPostDialog()
    fun finishActivity()
}
