/*
 * News row wrapping a conversation. Like the channel row, it stores the latest message's display
 * date and sender id at construction, and both are null when there is no message.
 */
package com.selteza.flick.home.adapter

import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.datetime.getWhenLastMessageWasSent

data class HomeNewsEntity(val conversation: Conversation) : HomeEntity(HomeEntityKind.NEWS) {

    val mostRecentMessageDate: String? = conversation.mostRecentMessage?.createdDate?.getWhenLastMessageWasSent()

    override val senderId: String? = conversation.mostRecentMessage?.senderId
}
