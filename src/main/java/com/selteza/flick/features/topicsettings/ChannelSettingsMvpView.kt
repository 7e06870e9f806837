/*
 * Declares the view of a channel's settings: it supplies the group and channel ids, shows the
 * channel details and notification toggle, shows the edit and delete rows as permitted, and
 * navigates.
 */
package com.selteza.flick.features.topicsettings

import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.features.base.MvpView

/**
 * A channel's notification switch, edit and delete rows.
 */
interface ChannelSettingsMvpView : MvpView {

    /**
     * Both ids are nullable, so callers must handle a missing one.
     */
    fun groupId(): String?
    fun channelId(): String?
    fun displayTopicDetails(group: Group, channelName: String)
    fun navigateToEditChannelScreen(groupId: String, channelId: String)
    fun navigateToHomeScreen()
    fun setManageNotificationsToggle(manageNotificationsToggleEnabled: Boolean)
    fun showChannelSettings(canDeleteChannel: Boolean, canEditChannel: Boolean)
    fun showConfirmDeleteChannelDialog(channelName: String)
}
