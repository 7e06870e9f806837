/*
 * Shared presenter logic for the user home screens turns taps on home list items and match buttons
 * into navigation calls on the home view, limits delete options by the selected member's role,
 * deletes channels and polls, and fetches avatar URLs into the shared screen state. Both views are
 * held from attachView until detachView, and callbacks reach them through null-safe calls, so
 * results that arrive after detach are dropped. The selected group or team is read from
 * selectedDataSourceSubject at the moment of each call. The options dialog's result feeds
 * onDialogOptionSelected, which opens the matching confirmation dialog.
 */
package com.selteza.flick.features.base

import com.selteza.flick.R
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.viewholders.GameAction
import com.selteza.flick.util.FeatureFlag
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * Logic shared by the user home presenters: navigation from home items and match buttons,
 * deleting discussion items and loading missing member avatars.
 */

open class UserHomeItemPresenter<T : MvpView>(
    private val userHomeScreenState: UserHomeViewModel,
    private val userUseCase: FriendUserRepository,
    private val groupUseCase: UserGroupRepository) {

    /**
     * Set only by attachView and nulled by detachView; the private setter keeps other classes from
     * replacing it.
     */
    var homeView: UserHomeMvpView? = null
        private set
    var mvpView: T? = null
        private set
    /**
     * Both collaborators come from the user repository's dataManager once, at construction.
     */
    private val remoteService: AnalyticsTracker = userUseCase.dataManager.analyticsWrapper
    private val featureFlags: AppPreferences = userUseCase.dataManager.preferencesWrapper
    private val disposables = CompositeDisposable()



    /**
     * Lets subclasses add their own subscriptions so that detachView clears them too.
     */
    fun getDisposables(): CompositeDisposable = disposables

    open fun attachView(userHomeMvpView: UserHomeMvpView, mvpView: T) {
        this.homeView = userHomeMvpView
        this.mvpView = mvpView
    }

    open fun detachView() {
        mvpView = null
        homeView = null
        // clear() rather than dispose() leaves the container usable, so a later attachView can add
        // new subscriptions.
        if (!disposables.isDisposed) disposables.clear()
    }

    /**
     * requestCode defaults to a string resource id and is passed through the dialog unchanged, so
     * the caller can tell which dialog answered.
     */
    fun longClickedDiscussionItem(item: GenericHomeDataItem, requestCode: Int = R.string.delete_channel_description_dialog) {
        val options = mutableListOf<Int>()
        // Only the first role counts. A missing member or an empty role list gives no options.
        val permissions = userHomeScreenState.selectedMember?.roles?.firstOrNull()

        // Non-admins get no dialog. Options are string resource ids that come back later as
        // selectedChoice.
        if (permissions == RoleType.ADMIN.roleId) {
            if (item is Channel) {
                options.add(R.string.delete_channel_title)
            } else if (item is Poll && item.type == Poll.PollType.poll) {
                options.add(R.string.delete_poll_title)
            } else if (item is Poll && item.type == Poll.PollType.quiz) {
                options.add(R.string.delete_quiz_title)
            }

            if (options.isNotEmpty()) {
                homeView?.showDiscussionItemOptionsDialog(item,options, requestCode)
            }
        }
    }

    /**
     * A null choice, such as a dismissed dialog, does nothing. The casts rely on each option
     * having been offered only for the matching item type.
     */
    fun onDialogOptionSelected(selectedChoice: Int?, item: GenericHomeDataItem, requestCode: Int) {
        selectedChoice?.let {
            when (it) {
                R.string.delete_channel_title -> homeView?.showConfirmDeleteChannelDialog(item as Channel, requestCode)
                R.string.delete_poll_title -> homeView?.showConfirmDeletePollDialog(item as Poll)
                R.string.delete_quiz_title -> homeView?.showConfirmDeleteQuizDialog(item as Poll)
                else -> Timber.e("Unknown item selected")
            }
        }
    }

    /**
     * Progress is shown first. If no group is selected, the elvis at the end hides it again
     * without deleting anything.
     */
    fun deleteDiscussionItem(item: GenericHomeDataItem) {
        mvpView?.showProgress(true)
        userHomeScreenState.selectedDataSourceSubject.value?.group?.let { group ->

            // Channels and polls or quizzes are deleted by their cloud functions; any other item completes straight away
            val deleteCompletable = when (item) {
                is Channel -> { groupUseCase.deleteChannel(group.id, item.id)}
                is Poll -> userUseCase.dataManager.authWrapper.bearerToken()
                    .flatMapCompletable { userUseCase.dataManager.cloudFunctionApi.deletePoll(it, group.id, item.id) }
                else -> {
                    Completable.complete()
                }
            }

            // The result goes to the views through null-safe calls. Only poll deletions are
            // tracked, with the poll type's name.
            deleteCompletable
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy(onError = {
                    mvpView?.let { view -> view.showError(); view.showProgress(false) }
                }, onComplete = {
                    mvpView?.showProgress(false)
                    homeView?.showToast(R.string.discussion_deleted)
                    if (item is Poll) { remoteService.trackEvent("deleted_poll", mapOf("group_id" to group.id, "poll_id" to item.id, "type" to item.type.name)) }
                })
        } ?: mvpView?.showProgress(false)
    }

    /**
     * analyticsClickSource is forwarded only for polls that are not global_predictions.
     */
    fun clickedDiscussionItem(item: GenericHomeDataItem, analyticsClickSource: String = "") {
        val groupId: String? = userHomeScreenState.selectedDataSourceSubject.value?.group?.id
        val teamId: String? = userHomeScreenState.selectedDataSourceSubject.value?.team?.id
        if (item is Channel || item is GlobalChannel) {
            homeView?.navigateToConversation(item as Conversation)
        } else if (item is Poll) {

            when (item.type) {
                Poll.PollType.global_predictions -> {
                    // For example, a contest that is no longer active, not completed and not
                    // marked incomplete on close gives true, so the contest screen opens in its
                    // finished state.
                    val contestIsOverForUser = item.status != Poll.PollState.active && !item.isCompleted && !item.userEntryIncompleteOnContestClose
                    // Check if global contest is enabled
                    if (featureFlags.getFlag(FeatureFlag.NewGlobalContestEnabled.value,true)){
                        // If completed, nav to head 2 head screen
                        if (item.isCompleted || item.userEntryIncompleteOnContestClose){
                            // A null linkedMatchId is passed as an empty string.
                            homeView?.navigateToContestHeadToHeads(item.id, item.linkedMatchId ?: "", groupId, teamId)
                        } else {
                            homeView?.navigateToGlobalContest(item.id, item.type.name, item.sportType ?: "", groupId, teamId, contestIsOverForUser)
                        }
                    } else {
                        // With the flag off, a completed entry in a contest that is still active
                        // opens the edit-picks screen with the last argument true. Every other
                        // case opens the contest screen.
                        if (item.isCompleted && item.status == Poll.PollState.active){
                            homeView?.navigateToEditPicks(item.id, item.sportType ?: "", groupId, teamId, true)
                        } else {
                            homeView?.navigateToGlobalContest(item.id, item.type.name, item.sportType ?: "", groupId, teamId, contestIsOverForUser)
                        }
                    }
                }
                else -> {
                    homeView?.navigateToPoll(item.id, item.type.name, analyticsClickSource, groupId, teamId)
                }
            }
        }
    }

    /**
     * For non-soccer sports, STATS and LINEUPS swap targets: STATS opens lineups and LINEUPS opens
     * stats. A null match id does nothing for STATS, LINEUPS and CHAT.
     */
    fun onMatchButtonClicked(button: GameAction, match: Match, pollId: String?) {

        val source = userHomeScreenState.selectedDataSourceSubject.value
        when (button) {
            GameAction.STATS -> {
                if (match.id != null){
                    if (match.sportType == SportType.SOCCER.id){
                        homeView?.navigateToStats(match.id)
                    } else {
                        homeView?.navigateToLineups(match.id)
                    }
                }
            }
            GameAction.LINEUPS -> {
                if (match.id != null){
                    if (match.sportType == SportType.SOCCER.id){
                        homeView?.navigateToLineups(match.id)
                    } else {
                        homeView?.navigateToStats(match.id)
                    }
                }
            }
            GameAction.PREDICTIONS -> {
                // If the source has a group, source.id is passed as the group id. If it only has a
                // team, it is passed as the team id. The group is checked first. If the poll id is
                // empty or the source has neither, nothing happens.
                if (!pollId.isNullOrEmpty() && !source?.group?.id.isNullOrEmpty()){
                    homeView?.navigateToPoll(pollId, Poll.PollType.predictions.name, "home_screen", source?.id,null)
                } else if (!pollId.isNullOrEmpty() && !source?.team?.id.isNullOrEmpty()){
                    homeView?.navigateToPoll(pollId, Poll.PollType.predictions.name, "home_screen", null, source?.id)
                }
            }
            // Delegates to openMatchChat, which does nothing here unless a subclass overrides it.
            GameAction.CHAT -> {
                if (match.id != null){
                    openMatchChat(match.id)
                }
            }
            else -> {

            }
        }
    }

    open fun openMatchChat(matchId: String) {
        // No-op by default; subclasses may override.
    }

    /**
     * distinct() ensures each id is requested at most once per call. Ids that already have an icon
     * URL, and empty ids, are skipped.
     */
    fun loadMissingAvatars(userIdsNeedingAvatars: List<String>, teamId: String?) {
        val idsWithoutAvatars = userIdsNeedingAvatars.distinct().filter { id ->
            userHomeScreenState.iconUrls[id] == null && id.isNotEmpty()
        }

        idsWithoutAvatars.forEach { id ->
            loadAvatarForUser(id, teamId)
        }
    }

    fun loadAvatarForUser(userId: String, teamId: String?) {
        // With no team, the user lookup is converted to a Maybe. With a team, the member lookup is
        // used. Both are cast to Any so that the two branches share one type, and onSuccess tells
        // them apart by checking the type.
        val avatarObservable = if (teamId == null) userUseCase.getUser(userId).toMaybe().cast(Any::class.java) else groupUseCase.getMember(teamId, userId).cast(Any::class.java)

        val disposable = avatarObservable
                .compose(SchedulerUtils.ioToMain<Any>())
                .subscribeBy(onError = { Timber.e(it) }, onSuccess = { maybeIcon ->
                    val icon = (maybeIcon as? User)?.avatarURL ?: (maybeIcon as? Member)?.avatarURL

                    icon?.let {
                        // Only a non-null avatar URL is stored. An empty Maybe completes without
                        // calling onSuccess, so nothing is stored for it.
                        userHomeScreenState.setIconUrl(userId, it)
                    }
                })

        // Added to the shared container so that detachView clears it.
        disposables.add(disposable)
    }
}
