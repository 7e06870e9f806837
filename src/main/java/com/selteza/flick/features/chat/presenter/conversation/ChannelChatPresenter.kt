/*
 * Drives the chat screen for a Channel conversation. It turns the channel held in the shared
 * ChatState into the toolbar, the menu, the match banner and the pixels-cheered counter, and it
 * logs analytics and navigates for the match and picks features. updateAdapter is the central
 * refresh. It runs whenever the combined mute state and roles change after attachViews, and once a
 * minute for PreGame channels through the ticker started in onConversationLoaded. hasChangedFrom
 * adds channel-specific field comparisons to the base change check. Most methods read the
 * conversation from ChatState and cast it to Channel, so it must already be set.
 */
package com.selteza.flick.features.chat.presenter.conversation

import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.MessageRepository
import com.selteza.flick.features.chat.ChatMessageListMvpView
import com.selteza.flick.features.chat.ChatMvpView
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.features.chat.ChatTitleFormatter
import com.selteza.flick.features.chat.injection.ChatToolbarPresenter
import com.selteza.flick.datetime.countdownString
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.concurrent.TimeUnit

/** Presenter implementation for MVP [ChatMvpView] in the context of a Channel. */
class ChannelChatPresenter(
  private val groupUseCase: UserGroupRepository,
  private val chatUseCase:   MessageRepository,
  formatter:    ChatTitleFormatter,
  private val chatState:       ChatState
) : ChatToolbarPresenter(groupUseCase, chatUseCase, formatter, chatState) {
  /**
   * True only when both sides are Channels and their totalPixelsCheered values differ. If either
   * side is null or not a Channel, it reports no change and leaves that case to
   * hasConversationChanged.
   */
  private fun Conversation?.hasPixelsChanged(conversation2: Conversation?): Boolean =
      this is Channel && conversation2 is Channel &&
          this.totalPixelsCheered != conversation2.totalPixelsCheered;

  /**
   * The nullable cast gives null for a null conversation, but a non-null conversation that is not
   * a Channel throws ClassCastException instead of giving null.
   */
  private val currentChannel: Channel? get() = chatState.conversation as Channel?

  private var preGameTicker: Disposable? = null

  /**
   * Compares linkedMatch with equals, so whether score or state updates count as a change depends
   * on how that type defines equality.
   */
  private fun Conversation?.hasLinkedMatchChanged(conversation2: Conversation?): Boolean =
      this is Channel && conversation2 is Channel &&
          this.linkedMatch != conversation2.linkedMatch;

  /**
   * Same pattern as the other checks, applied to pinnedMessage.
   */
  private fun Conversation?.hasPinnedMessageChanged(conversation2: Conversation?): Boolean =
      this is Channel && conversation2 is Channel &&
          this.pinnedMessage != conversation2.pinnedMessage;

  /**
   * Recomputes all channel-derived UI from ChatState, and returns at once when there is no
   * conversation.
   */
  override fun updateAdapter() {
    val currentChannel = currentChannel ?: return

    // Offered only in a LiveChannel that has no linked match, for a user holding
    // "create_live_topic". The same flag later schedules the tooltip.
    val showCreateLiveTopic = currentChannel.type == "LiveChannel" &&
        chatState.permissions.contains("create_live_topic") &&
        currentChannel.linkedMatch == null;
    // Favourite needs a linked match with an id, while videos need no linked match at all, so the
    // two are never shown together.
    val showFavourite       = currentChannel.linkedMatch?.id != null;
    val showStats           = currentChannel.linkedFlickPicksId.isNotNullOrEmpty();
    val showVideos          = currentChannel.linkedMatch == null;

      // chatTitles is force-unwrapped, so this throws if titles have not been set in ChatState
      // before the first refresh.
      chatMvpView?.setChannelToolbar( chatState.chatTitles!!.title, chatState.chatTitles!!.subtitle, chatState.groupIconUrl);
      chatMvpView?.setChatDefaultMenu(showCreateLiveTopic, showFavourite, showStats, showVideos);

    // Only these four types change the banner. Any other type, such as "NewsChannel", leaves the
    // banner and the pixel counter as they were.
    when (currentChannel.type) {
      "Channel" -> {
          chatMvpView?.hideBanner();
      }
      "PreGame" -> {
          // The countdown is rebuilt on every refresh, which is why the PreGame ticker calls
          // updateAdapter each minute. A missing start date shows an empty string.
          chatMvpView?.showPreGameBanner(
          currentChannel.linkedMatch?.startDate?.countdownString() ?: "");
          updatePixelsCheered(currentChannel.totalPixelsCheered);
      }
      "LiveChannel" -> {
          chatMvpView?.showLiveBanner(
          currentChannel.linkedMatch?.scoreString(),
          currentChannel.linkedMatch?.stateString(),
          currentChannel.linkedMatch?.stateDrawableStartId(),
          currentChannel.linkedMatch?.homeLogoURL,
          currentChannel.linkedMatch?.awayLogoURL);
        updatePixelsCheered(currentChannel.totalPixelsCheered);
      }
      "PostGame" -> {
          chatMvpView?.showPostGameBanner(
          currentChannel.linkedMatch?.scoreString(),
          currentChannel.linkedMatch?.stateString(),
          currentChannel.linkedMatch?.stateDrawableStartId(),
          currentChannel.linkedMatch?.homeLogoURL,
          currentChannel.linkedMatch?.awayLogoURL) ;

        updatePixelsCheered(currentChannel.totalPixelsCheered);
      }
    };

    // The tooltip call is delayed two seconds and delivered on the main thread. Every refresh that
    // meets the condition schedules another call.
    if (showCreateLiveTopic) {
      Completable.timer(2, TimeUnit.SECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeBy {
              chatMvpView?.initialiseEndLiveChatTooltip();
          };
    }
  }

  /**
   * Null and 0 both hide the counter. For example, 0 hides it and 15 shows 15.
   */
  private fun updatePixelsCheered(pixels: Int?) {
    if (pixels == null || pixels == 0) {
        chatMvpView?.hideNumberOfPixelsCheered();
    } else {
        chatMvpView?.updateNumberOfPixelsCheered(pixels);
    }
  }

  /**
   * If the channel has a pinned message when the chat becomes ready, it is unpinned. Loading is
   * shown until the call completes or fails, and a failure is logged and reported. A non-Channel
   * conversation or a channel without a pinned message does nothing.
   */
  override fun onChatReady() {
    val channel = chatState.conversation as? Channel
    channel?.pinnedMessage?.let {
        chatMvpView?.setLoading(true);
        chatUseCase.unpinMessage(chatState.conversation!!, it)
          .compose(SchedulerUtils.ioToMain<Void>())
          .subscribeBy(
              onComplete = {
                  chatMvpView?.setLoading(false) ;
              },
              onError = {
                  chatMvpView?.setLoading(false);
                  Timber.e(it);
                  chatMvpView?.showError()
              });
    }
  }

  /**
   * Subscribes to each (isMuted, roles) pair from the two subjects. distinctUntilChanged ensures
   * updateAdapter runs only when one of the two values differs from the previous pair, not on
   * every participant emission.
   */
  override fun attachViews(
    chatMvpView: ChatMvpView,
    chatMessageListMvpView: ChatMessageListMvpView
  ) {
    super.attachViews(chatMvpView, chatMessageListMvpView)

    // Refresh the view when the user's mute state or roles change
    disposables.add(
      Observables.combineLatest(chatState.participantSubject, chatState.rolesSubject)
          .map { Pair(it.first.isMuted, it.second) }
          .distinctUntilChanged()
          .compose(SchedulerUtils.ioToMain())
          .subscribeBy(onError = { Timber.e(it) }) { updateAdapter() });
  }

  /**
   * Pin controls are enabled only for users with "pin_message" and never in a NewsChannel. The
   * last match event view is shown or hidden depending on whether the linked match has a most
   * recent event.
   */
  override fun onConversationLoaded(loadedConversation: Conversation, refresh: Boolean) {
    // General view init
    val isChannel = loadedConversation is Channel
    if (loadedConversation is Channel) {
      val userHasPinPermissions = chatState.permissions.contains(
          "pin_message"
      ) ;
      val newsChannel = loadedConversation.type == "NewsChannel";

      showPinnedMessage(loadedConversation.pinnedMessage, userHasPinPermissions && !newsChannel, refresh);

      val mostRecentEvent = loadedConversation.linkedMatch?.mostRecentEvent;

      if (mostRecentEvent != null) {
          chatMvpView?.showLastMatchEventView(mostRecentEvent) ;
      } else {
          chatMvpView?.hideLastMatchEventView() ;
      };
    }

    // (Re)Load secondary information in view
    if (isChannel && loadedConversation.type == "PreGame") {
      // Set up UI time ticker
      preGameTicker?.dispose()
      // The previous ticker is disposed first so that repeated loads do not stack tickers.
      // interval(0, 1, MINUTES) fires immediately and then every minute, calling updateAdapter on
      // the main thread.
      val ticker = Observable
          .interval(0, 1, TimeUnit.MINUTES)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeBy { updateAdapter() };
      preGameTicker = ticker
      disposables.add(ticker)
    }
  }

  /**
   * The conversation parameter is ignored, and the comparison uses chatState.conversation. For
   * example, a change only in totalPixelsCheered from 10 to 12 still counts as changed.
   */
  override fun hasChangedFrom(conversation: Conversation?, updated: Conversation?): Boolean =
  hasConversationChanged(chatState.conversation, updated) ||
    chatState.conversation.hasPinnedMessageChanged(updated) ||
    chatState.conversation.hasPixelsChanged(updated) ||
    chatState.conversation.hasLinkedMatchChanged(updated);

  /**
   * A missing channel type is logged as "Channel".
   */
  override fun initListeners() {
    analyticsTracker.trackEvent("viewed_topic", mutableMapOf(
        "group_id"          to currentChannel?.groupId,
        "topic_name"        to currentChannel?.name,
        "topic_id"          to currentChannel?.id,
        "conversation_type" to (currentChannel?.type ?: "Channel")
    ));
  }

  /**
   * Acts only when the channel has a linkedFlickPicksId. A PreGame channel logs "picking" and
   * opens the picks screen. Other types open the score screen with status "inplay" for a
   * LiveChannel, or "resolved" otherwise, so a PostGame channel logs "resolved".
   */
  override fun onStart() {
    val channel = chatState.conversation as? Channel
    channel?.linkedFlickPicksId?.let {
      if (channel.type != "PreGame") {
          val status = if (channel.type == "LiveChannel") "inplay" else "resolved"

        analyticsTracker.trackEvent(
            "viewed_flickpicks",
            mutableMapOf(
                "source" to "chat_screen",
                "group_id" to chatState.groupId,
                "flickpicks_id" to it,
                "status" to status
            )
        )

          chatMvpView?.navigateToFlickPicksScoreScreen(chatState.groupId, it);
      } else {
        analyticsTracker.trackEvent(
            "viewed_flickpicks",
            mutableMapOf(
                "source" to "chat_screen",
                "group_id" to chatState.groupId,
                "flickpicks_id" to it,
                "status" to "picking"
            )
        )

          chatMvpView?.navigateToFlickPicksScreen(chatState.groupId, it);
      }
    }
  }

  override fun getChatUserSingle(userId: String): Single<Pair<String, ConversationUser>> =
      groupUseCase.getConversationUser(chatState.groupId, userId).toSingle();

  /**
   * Casts the input to Channel, so a non-Channel conversation throws. The channel is observed by
   * its group id and id.
   */
  override fun getConversationObservable(conversationToLoad: Conversation): Observable<Conversation> =
      groupUseCase.observeChannel(
          (conversationToLoad as Channel).groupId, conversationToLoad.id)
          .map { it }

  /**
   * The group is loaded only when the current channel has a groupId; otherwise nothing happens.
   */
  override fun setupAdapter() {
    val groupId = currentChannel?.groupId
    groupId?.let  { loadGroup(it) }
  }

  override fun onSourceSelected(source: String) {
    val channel = chatState.conversation as? Channel
    val linkedMatch = channel?.linkedMatch
    analyticsTracker.trackEvent(
        "viewed_match_info",
        hashMapOf(
            "source" to source,
            "group_id" to chatState.groupId,
            "conversation_id" to chatState.conversation?.id,
            "match_id" to linkedMatch?.id,
            "sport" to linkedMatch?.sportType
        )
    )
    // "lineups_announced" as the latest event forces tab 0 whatever the source. Otherwise source
    // "recent_event" picks tab 2 and any other source picks tab 0. For example, source
    // "recent_event" with a goal as the latest event gives tab 2.
    val currentTab = when {
      (chatState.conversation as? Channel)?.linkedMatch?.mostRecentEvent?.eventId == "lineups_announced" -> 0
        source == "recent_event" -> 2
      else -> 0
    }
    val matchId = (chatState.conversation as? Channel)?.linkedMatch?.id
    // Navigation happens only when the linked match has an id, although the analytics event above
    // is logged regardless.
    matchId?.let { chatMvpView?.navigateToGameInfoScreen(it, currentTab) }
  }
}
