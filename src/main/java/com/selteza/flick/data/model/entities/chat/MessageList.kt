package com.selteza.flick.data.model.entities.chat

/**
 * Messages of one snapshot; isReceivedLive is false when the snapshot came from the cache.
 */
data class MessageList(val messages: List<Message>, val isReceivedLive: Boolean)
