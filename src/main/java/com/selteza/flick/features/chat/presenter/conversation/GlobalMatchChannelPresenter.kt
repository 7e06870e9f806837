/*
 * Drives the chat screen of a match's global channel through the hooks of ChatToolbarPresenter: it
 * streams the channel by match id and channel id, draws a banner chosen by the channel type, shows
 * the match's latest event and logs analytics. The current channel is read from the shared
 * ChatState, and a new value counts as changed when either the conversation or its linked match
 * differs. For pre-game channels, a one-minute ticker re-runs updateAdapter so the countdown
 * banner stays current, and onStart and onSourceSelected route to the picks or game-info screens.
 */
package com.selteza.flick.features.chat.presenter.conversation

import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.MessageRepository
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.features.chat.ChatTitleFormatter
import com.selteza.flick.features.chat.injection.ChatToolbarPresenter
import com.selteza.flick.datetime.countdownString
import com.selteza.flick.datetime.isNotNullOrEmpty
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * Chat screen logic for the global channel of a match.
 *
 * @see ChatToolbarPresenter
 */
class GlobalMatchChannelPresenter(
    groupUseCase: UserGroupRepository,
    private val chatUseCase: MessageRepository,
    formatter: ChatTitleFormatter,
    chatState: ChatState
) :
    ChatToolbarPresenter(groupUseCase, chatUseCase, formatter, chatState) {
    /**
     * Handle of the pre-game refresh ticker, kept so that a later load does not start a second
     * ticker while one is still running.
     */
    private var tickerDisposable: Disposable? = null
    private val chatState5 = chatState
    private fun getMatchChannel(): GlobalMatchChannel? {
        return chatState5.conversation as GlobalMatchChannel?
    }

    override fun updateAdapter() {
        // Nothing is drawn when chatState holds no conversation; any other conversation type makes
        // the cast in getMatchChannel throw.
        val globalMatchChannel = getMatchChannel() ?: return
        val hasFlickPicks = globalMatchChannel.linkedFlickPicksId.isNotNullOrEmpty()

        // The !! throws if chatState has no titles yet, unlike the empty-string fallback in the
        // global-channel presenter.
        view?.setGeneralToolbar(chatState5.chatTitles!!.title)
        view?.setChatDefaultMenu(false, true, hasFlickPicks, false)

        // The banner depends on the type string: "PreGame" shows the countdown to the start date
        // (empty if the date is unknown), "LiveChannel" and "PostGame" show score, state and both
        // logos, and any other type hides it.
        when (globalMatchChannel.type) {
            "PreGame" -> view?.showPreGameBanner(
                globalMatchChannel.linkedMatch.startDate?.countdownString() ?: ""
            )
            "LiveChannel" -> {
                view?.showLiveBanner(
                    globalMatchChannel.linkedMatch.scoreString(),
                    globalMatchChannel.linkedMatch.stateString(),
                    globalMatchChannel.linkedMatch.stateDrawableStartId(),
                    globalMatchChannel.linkedMatch.homeLogoURL,
                    globalMatchChannel.linkedMatch.awayLogoURL
                )
            }
            "PostGame" -> {
                view?.showPostGameBanner(
                    globalMatchChannel.linkedMatch.scoreString(),
                    globalMatchChannel.linkedMatch.stateString(),
                    globalMatchChannel.linkedMatch.stateDrawableStartId(),
                    globalMatchChannel.linkedMatch.homeLogoURL,
                    globalMatchChannel.linkedMatch.awayLogoURL
                )
            }
            else -> {
                view?.hideBanner()
            }
        }
        view?.hideNumberOfPixelsCheered()
    }

    override fun getConversationObservable(conversationToLoad: Conversation): Observable<Conversation> {
        val globalMatchChannel = conversationToLoad as GlobalMatchChannel
        return chatUseCase.listenGlobalMatchChannel(
            globalMatchChannel.matchId,
            conversationToLoad.id
        ).map { it }
    }

    override fun onConversationLoaded(loadedConversation: Conversation, justLinked: Boolean) {
        if (loadedConversation is GlobalMatchChannel) {
            // Shows or hides the last-event view on every load, so it follows the match's current
            // most recent event.
            val mostRecentEvent = loadedConversation.linkedMatch.mostRecentEvent
            if (mostRecentEvent != null) {
                view?.showLastMatchEventView(mostRecentEvent)
            } else {
                view?.hideLastMatchEventView()
            }
        }
        if (loadedConversation is GlobalMatchChannel && loadedConversation.type == "PreGame") {
            tickerDisposable.let {
                // Starts a ticker only when none exists or the old one was disposed; interval with
                // delay 0 ticks at once and then every minute, and each tick is observed on the
                // main thread before it updates the view.
                if (tickerDisposable == null || tickerDisposable!!.isDisposed) {
                    // Refreshes the pre-game banner every minute
                    tickerDisposable = Observable.interval(0, 1, TimeUnit.MINUTES)
                        .observeOn(
                            AndroidSchedulers.mainThread()
                        )
                        .subscribeBy {
                            updateAdapter()
                        }
                    // Added to disposables alongside the presenter's other subscriptions.
                    disposables.add(tickerDisposable!!)
                }
            }
        }
    }

    private fun isMatchChanged(
        prevConversation: Conversation?,
        newConversation: Conversation?
    ): Boolean {
        return if (prevConversation is GlobalMatchChannel && newConversation is GlobalMatchChannel) {
            // Compared with equals; if either side is not a GlobalMatchChannel, the match is
            // treated as unchanged.
            prevConversation.linkedMatch != newConversation.linkedMatch
        } else {
            false
        }
    }

    override fun setupAdapter() {
    }

    override fun hasChangedFrom(
        prevConversation: Conversation?,
        newConversation: Conversation?
    ): Boolean {
        val conversationHasChanged = hasConversationChanged(
            chatState5.conversation,
            newConversation
        )
        val matchHasChanged = isMatchChanged(
            chatState5.conversation,
            newConversation
        )
        // As in the global-channel presenter, prevConversation is ignored in favour of chatState's
        // conversation.
        return conversationHasChanged || matchHasChanged
    }

    override fun initListeners() {
        val globalMatchChannel = getMatchChannel()

        // The type is logged as it is, so it may be null when no channel is loaded.
        analyticsTracker.trackEvent(
            "viewed_match_channel",
            hashMapOf("conversation_type" to globalMatchChannel?.type)
        )
    }

    override fun onStart() {
        val globalMatchChannel = chatState5.conversation as? GlobalMatchChannel

        // Returns without logging or navigating unless the channel has a linked picks id.
        val flickPicksId = globalMatchChannel?.linkedFlickPicksId ?: return

        // Example: a "LiveChannel" channel logs status "inplay" and goes to the score screen; only
        // "PreGame" logs "picking" and opens the picking screen, and every other type logs
        // "resolved".
        val status = if (globalMatchChannel.type == "PreGame") {
            "picking"
        } else if (globalMatchChannel.type == "LiveChannel") {
            "inplay"
        } else {
            "resolved"
        }

        if (globalMatchChannel.type == "PreGame") {
            analyticsTracker.trackEvent(
                "viewed_flickpicks",
                hashMapOf(
                    "source" to "chat_screen",
                    "flickpicks_id" to flickPicksId,
                    "status" to status
                )
            )

            view?.navigateToFlickPicksScreen(
                chatState5.groupId,
                flickPicksId
            )
        } else {

            analyticsTracker.trackEvent(
                "viewed_flickpicks",
                hashMapOf(
                    "source" to "chat_screen",
                    "flickpicks_id" to flickPicksId,
                    "status" to status
                )
            )

            view?.navigateToFlickPicksScoreScreen(
                chatState5.groupId,
                flickPicksId
            )
        }
    }

    override fun onSourceSelected(source: String) {
        val globalMatchChannel = chatState5.conversation as? GlobalMatchChannel
        val match = globalMatchChannel?.linkedMatch

        analyticsTracker.trackEvent(
            "viewed_match_info",
            mapOf(
                "source" to source,
                "conversation_id" to chatState5.conversation?.id,
                "match_id" to match?.id,
                "sport" to match?.sportType
            )
        )

        // Index 2 is chosen only when the source is "recent_event" and the latest event is not
        // "lineups_announced". For example, a "recent_event" source with no recent event still
        // gets 2, because a null eventId differs from that string. Every other case opens index 0.
        val index =
            if ((chatState5.conversation as? GlobalMatchChannel)?.linkedMatch?.mostRecentEvent?.eventId != "lineups_announced"
                && source == "recent_event"
            ) 2 else 0

        (chatState5.conversation as? GlobalMatchChannel)?.linkedMatch?.id?.let {
            // Navigation is skipped when the conversation is not a match channel or its match has
            // no id.
            view?.navigateToGameInfoScreen(it, index)
        }
    }
}
