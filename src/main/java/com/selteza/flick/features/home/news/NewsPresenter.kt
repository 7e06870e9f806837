/*
 * Drives the news section of the user home screen by turning the selected home data source into a
 * list of conversation rows for the view. After a view is attached, one subscription follows the
 * selected source and switches to a conversation stream: team channels for TEAM sources, recent
 * group channels for any other type. Each emitted batch becomes a header followed by conversations
 * sorted newest first, or a header with an empty-state row. A second subscription forwards avatar
 * URL changes so the view can refresh the images for one user. Both subscriptions go into the base
 * presenter's disposables, and every view call is null-safe on mvpView.
 */
package com.selteza.flick.features.home.news

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.TeamGroupRepository
import com.selteza.flick.features.base.UserHomeItemPresenter
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.features.userhome.UserHomeViewModel.DataSourceType
import com.selteza.flick.features.userhome.UserHomeViewModel.SelectableHomeDataSource
import com.selteza.flick.home.adapter.HomeEmptyStateEntity
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomeNewsEntity
import com.selteza.flick.home.adapter.HomeSubsectionHeaderEntity
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.functions.BiPredicate
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class NewsPresenter(
    val userHomeScreenState: UserHomeViewModel,
    userUseCase: FriendUserRepository,
    private val groupUseCase: UserGroupRepository,
    private val teamUseCase: TeamGroupRepository
) : UserHomeItemPresenter<NewsMvpView>(userHomeScreenState, userUseCase, groupUseCase) {

    private fun showConversations(list: List<Conversation>) {
        // Conversations without a most recent sender are dropped, so the non-null assertion cannot
        // fail here.
        val senderIds = list.filter { it.mostRecentSenderId != null }.map { it.mostRecentSenderId!! }

        val hasGroupStateValue = userHomeScreenState.selectedDataSourceSubject.value
        // This is null unless the current value is a SelectableHomeDataSource that has a group.
        val selectedGroupId = (hasGroupStateValue as? UserHomeViewModel.SelectableHomeDataSource)?.group?.id

        loadMissingAvatars(senderIds, selectedGroupId)

        // An empty batch still shows the header, so the back action stays reachable above the
        // empty-state text.
        val newsList = if (list.isEmpty()) {
            buildEmptyList()
        } else {
            val itemList = mutableListOf<HomeEntity>()

            itemList.add(HomeSubsectionHeaderEntity(R.string.news) { returnToHomeScreen() })
            val entityList = list.map { HomeNewsEntity(it) }
            // Only the conversation entities are sorted, which keeps the header in position 0.
            itemList.addAll(entityList.sortedWith(CreatedDateComparator()))

            itemList
        }
        mvpView?.displayListData(newsList)
    }

    private fun buildEmptyList(): List<HomeEntity> {
       return listOf(
            HomeSubsectionHeaderEntity(R.string.news) { returnToHomeScreen() },
            HomeEmptyStateEntity(R.string.empty_news_text, null)
        )
    }

    private fun loadConversations() {
        mvpView?.displayLoading(true)
        // switchMap drops the previous source's stream when a new source arrives, so results from
        // an old group cannot replace the current list. An error terminates this subscription, so
        // no later source changes are loaded through it.
        getDisposables().add(userHomeScreenState.selectedDataSourceSubject
                .distinctUntilChanged(SourceChangedPredicate)
                .switchMap { dataSource ->
                    when (dataSource.type) {
                        DataSourceType.TEAM -> teamUseCase.fetchTeamChannels(dataSource.id)
                        else -> groupUseCase.observeRecentChannels(dataSource.id)
                    }
                }
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onError = {
                            mvpView?.displayLoading(false)
                            mvpView?.displayError()
                            Timber.e(it)
                        },
                        onNext = {
                            mvpView?.displayLoading(false)
                            showConversations(it)
                        }
                ))
    }

    private fun observeAvatars() {
        // Each change is destructured as a pair, and only the user id is used; the second
        // component is ignored.
        getDisposables().add(userHomeScreenState.iconUrlChangesSubject
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onError = ErrorLoggingHandler,
                        onNext = { (userId, _) ->
                            mvpView?.updateAvatarsForUserId(userId)
                        }
                ))
    }

    /**
     * Both subscriptions are created again on every attach.
     */
    override fun attachView(userHomeMvpView: UserHomeMvpView, mvpView: NewsMvpView) {
        super.attachView(userHomeMvpView, mvpView)
        loadConversations()
        observeAvatars()
    }

    fun returnToHomeScreen() {
        mvpView?.returnToHomeScreen()
    }

    /**
     * Only ids are compared, so a new emission with the same id but a different type or group does
     * not trigger a new fetch. For example, emissions with ids 5, 5 and 7 fetch twice.
     */
    private object SourceChangedPredicate : BiPredicate<SelectableHomeDataSource, SelectableHomeDataSource> {
        override fun test(t1: SelectableHomeDataSource, t2: SelectableHomeDataSource): Boolean {
            return t1.id == t2.id
        }
    }

    // newest conversations first
    private class CreatedDateComparator<T> : Comparator<T> {
        /**
         * The arguments are swapped (o2 before o1), which gives descending order: dates 10 and 20
         * sort as 20, then 10. compareValues ranks null below any date, so conversations without a
         * createdDate end up last. The casts hold because this comparator only sorts
         * HomeNewsEntity lists.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o2 as HomeNewsEntity).conversation.createdDate,
                    (o1 as HomeNewsEntity).conversation.createdDate)
        }
    }

    /**
     * Serves as onError for the avatar stream, so failures there are only logged and the view is
     * not told.
     */
    private object ErrorLoggingHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            Timber.e(error)
        }
    }
}
