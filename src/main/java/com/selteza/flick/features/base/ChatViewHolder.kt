/*
 * Holds the chat views and the subscriptions tied to them; attachViews must run before the views
 * are used, and detachViews nulls them and clears subscriptions.
 */
package com.selteza.flick.features.base

import com.selteza.flick.features.chat.ChatMessageListMvpView
import com.selteza.flick.features.chat.ChatMvpView
import io.reactivex.disposables.CompositeDisposable

open class ChatViewHolder {
    var chatMvpView: ChatMvpView? = null
        private set
    var chatMessageListMvpView: ChatMessageListMvpView? = null
        private set
    val disposables = CompositeDisposable()

    open fun attachViews(chatMvpView: ChatMvpView, listMvpView: ChatMessageListMvpView) {
        this.chatMvpView = chatMvpView
        this.chatMessageListMvpView = listMvpView
    }

    open fun detachViews() {
        chatMvpView = null
        chatMessageListMvpView = null

        if (!disposables.isDisposed) {
            // clear() disposes current subscriptions but keeps the container usable for the next
            // attach.
            disposables.clear()
        }
    }
}
