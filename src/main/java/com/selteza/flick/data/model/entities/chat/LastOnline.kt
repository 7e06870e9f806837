package com.selteza.flick.data.model.entities.chat

/** The same document as UserChannelMetadata, read for its lastOnline time. */
typealias LastOnline = UserChannelMetadata
