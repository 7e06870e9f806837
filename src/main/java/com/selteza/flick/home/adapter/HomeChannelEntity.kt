/*
 * Home list channel row that reads the channel's latest message once, at construction, keeping a
 * display date and sender id; both are null when there is no message.
 */
package com.selteza.flick.home.adapter

import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.datetime.getWhenLastMessageWasSent

data class HomeChannelEntity(val channel: Channel) : HomeEntity(HomeEntityKind.CHANNEL) {

    val mostRecentMessageDate: String? = channel.mostRecentMessage?.createdDate?.getWhenLastMessageWasSent()

    override val senderId: String? = channel.mostRecentMessage?.senderId
}
