package com.selteza.flick.features.home.dm

import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.repository.ConversationRepository
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class DMPresenter constructor(
  private val directChatUseCase: ConversationRepository,
  private val userUserCase: FriendUserRepository,
) : BasePresenter<DMMvpView>() {

  private val sessionManager: AppPreferences =
    userUserCase.dataManager.preferencesWrapper

  private val analyticsTracker = userUserCase.dataManager.analyticsWrapper

  private fun subscribeConversations() {
    mvpView?.showLoading(true)
    // combineLatest emits only once all three sources have emitted, so loading stays visible until
    // then; any later emission from any source rebuilds the whole list.
    val conversations = Observables.combineLatest(directChatUseCase.observeConversations(),
        directChatUseCase.observeUserChannelMetadata(),
        userUserCase.observeCurrentUser().map { it!! }
    ) { conversations, userMetadata, user ->
          conversations.forEach {
            // A conversation with no metadata entry passes null as lastOnline to the unread check.
            val metadata = userMetadata[it.id]
            it.isUnread = it.checkConversationUnread(metadata?.lastOnline)
          }
          // Unread flags are set on every conversation in place, blocked ones included, before
          // filtering.
          conversations.filter(createBlockFilter(user))
        }.compose(SchedulerUtils.ioToMain())

    compositeDisposable.add(
      conversations.subscribeBy(
        onError = {
          mvpView?.showLoading(false)
          mvpView?.showError()
          Timber.e(it)
        },
        onNext = {
          showConversations(it)
        }
      )
    )
  }

  private fun findOtherParticipant(conversation: Conversation): ConversationUser {
    // Throws NoSuchElementException when every participant is the current user; inside the stream
    // this reaches onError.
    return conversation.participants.values.first { it.id != sessionManager.userId }
  }

  // Keeps only conversations whose other participant is not blocked by the given user.
  private fun createBlockFilter(user: User): (Conversation) -> Boolean {
    // A null blockedUsersIds map makes the comparison false, so nothing is filtered out.
    return { conversation ->
      user.blockedUsersIds?.containsKey(findOtherParticipant(conversation).id) != true
    }
  }

  private fun showConversations(conversations: List<Conversation>) {
    mvpView?.showLoading(false)
    // The empty check runs after block filtering, so a list of only blocked conversations shows
    // the empty state.
    if (conversations.isEmpty()) {
      mvpView?.showEmptyState()
      return
    }

    mvpView?.refreshConversations(conversations, sessionManager.userId)
  }

  override fun attachView(mvpView: DMMvpView) {
    super.attachView(mvpView)
    subscribeConversations()
  }

  fun navigateToConversation(conversation: Conversation) =
    mvpView?.navigateToConversation(conversation)

  fun confirmBlockUser(friend: ConversationUser, conversationId: String) =
    mvpView?.showBlockUserConfirmation(friend, conversationId)

  fun showDMOptions(conversation: Conversation) =
    mvpView?.showDMOptionsDialog(findOtherParticipant(conversation), conversation.id)

  fun reportUser(user: ConversationUser, conversationId: String) {
    analyticsTracker.trackEvent("reported_user")
    mvpView?.reportUserIntent(
      user.id,
      user.name,
      user.avatarURL ?: "",
      conversationId
    )
  }

  fun blockUser(friend: ConversationUser, conversationId: String) {
    mvpView?.showLoading(true)
    analyticsTracker.trackEvent(
      "blocked_user_from_DM",
      mapOf("blockee_id" to friend.id, "blocker_id" to sessionManager.userId)
    )

    val completable = userUserCase.blockFriend(friend.id)
      .compose(SchedulerUtils.ioToMain<Void>())

    completable.subscribeBy(
      onError = {
        mvpView?.showLoading(false)
        Timber.e(it)
      },
      onComplete = {
        mvpView?.showReportBlockedUserConfirmation(friend, conversationId)
        mvpView?.showLoading(false)
      })
  }
}
