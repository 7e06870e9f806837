/*
 * One Request batches ChannelRequests, each with a title, visibility and pin flags, a type and its
 * initial MessageRequests; Response defaults to an empty id list.
 */
package com.selteza.flick.data.model.apiobject

class ApiCreateChannel {
    data class Request(val requests: List<ChannelRequest>)

    data class ChannelRequest(
        val title: String,
        val isPublic: Boolean,
        val type: String,
        val isPinned: Boolean,
        val messageRequests: List<MessageRequest>
    )

    data class MessageRequest(val message: String)

    /** ids of the created channels, in request order. */
    data class Response(val ids: List<String> = emptyList())
}
