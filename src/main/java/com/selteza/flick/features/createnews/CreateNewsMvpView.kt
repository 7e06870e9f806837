/*
 * The news-creation presenter reads the group id from this view, switches it between empty,
 * invalid and enabled states, and opens a channel's chat.
 */
package com.selteza.flick.features.createnews

import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.features.base.MvpView

/**
 * Creates a news channel from a link.
 */
interface CreateNewsMvpView : MvpView {

    val groupId: String
    fun showEmptyNewsTextState()
    fun enableCreateNewsButton()
    fun hideSoftKeyboard()
    fun showInvalidState(errorRes: Int)
    fun navigateToNewsChat(groupId: String, channel: Channel)
}
