/*
 * Builds the contests list on the user home screen and keeps it current. When the view attaches,
 * the presenter watches the selected data source and picks polls by sport, from either a team or
 * the linked group. It pairs those polls with a one-minute timer and moves them to the main
 * thread. showContests then sorts them and splits them into new, live and completed sections, each
 * with a header. The backPressedSent flag is reset on every render so that only the first header
 * of that render gets the back action.
 */
package com.selteza.flick.features.home.contests

import com.selteza.flick.R
import com.selteza.flick.home.adapter.HomeEmptyStateEntity
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomeGlobalContestEntity
import com.selteza.flick.home.adapter.HomeSubsectionHeaderEntity
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.features.base.UserHomeItemPresenter
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.functions.BiPredicate
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ContestsPresenter(
    val userHomeScreenState: UserHomeViewModel,
    userUseCase: FriendUserRepository,
    val groupUseCase: UserGroupRepository,
    val globalContestsUseCase: PollRepository
) : UserHomeItemPresenter<ContestsMvpView>(
    userHomeScreenState,
    userUseCase,
    groupUseCase
) {

    /**
     * Set to true by createBackPressedAction when a header takes the back callback, and reset to
     * false at the start of each showContests call.
     */
    private var backPressedSent = false

    private fun onBackPressed() {
        mvpView?.navigateToHomeTab()
    }

    private fun showContests(contests: List<Poll>) {
        backPressedSent = false

        // Sorts by the status's globalContestSortOrder, then by ascending closingDate, then by
        // title. For example, two polls with the same status and closing date end up in
        // alphabetical order.
        val sortedContests = contests
            .sortedWith(
                compareBy<Poll> { it.status.globalContestSortOrder }
                    .thenBy { it.closingDate }
                    .thenBy { it.title }
            )

        val items = when {
            // Checks the unsorted input. Only a truly empty list gives the fixed header and
            // empty-state row. A non-empty list whose polls match none of the three filters below
            // produces no rows at all.
            contests.isEmpty() -> buildEmptyList()
            else -> {
                mutableListOf<HomeEntity>().apply {
                    // NEW
                    val newContests = sortedContests.filter { it.status == Poll.PollState.active }
                    if (newContests.isNotEmpty()) {
                        add(
                            HomeSubsectionHeaderEntity(
                                R.string.the_word_new,
                                createBackPressedAction()
                            )
                        )
                        addAll(newContests.map {
                            HomeGlobalContestEntity(it)
                        })
                    }

                    // LIVE
                    val liveContests = sortedContests.filter {
                        // Both ended and pending polls go to the live section.
                        it.status == Poll.PollState.ended || it.status == Poll.PollState.pending
                    }
                    if (liveContests.isNotEmpty()) {
                        add(
                            HomeSubsectionHeaderEntity(
                                R.string.live,
                                createBackPressedAction()
                            )
                        )
                        addAll(liveContests.map {
                            HomeGlobalContestEntity(it)
                        })
                    }

                    // COMPLETED
                    val completedContests = sortedContests.filter {
                        // Resolved polls are sorted again by closingDate, newest first, which
                        // replaces the ascending date order of the shared sort.
                        it.status == Poll.PollState.resolved
                    }.sortedByDescending { it.closingDate }
                    if (completedContests.isNotEmpty()) {
                        add(
                            HomeSubsectionHeaderEntity(
                                R.string.completed,
                                createBackPressedAction()
                            )
                        )
                        addAll(completedContests.map {
                            HomeGlobalContestEntity(it)
                        })
                    }
                }
            }
        }

        mvpView?.displayContests(items)
    }

    // Only the first section header gets the back action
    private fun createBackPressedAction(): (() -> Unit)? {
        // Only the first call after a reset returns the callback; each later call returns null.
        // With new and live sections present, the new header gets the back action and the live
        // header gets null.
        return if (backPressedSent) {
            null
        } else {
            backPressedSent = true
            this::onBackPressed
        }
    }

    /**
     * This header always gets a back lambda of its own and does not touch backPressedSent.
     */
    private fun buildEmptyList(): List<HomeEntity> = listOf(
        HomeSubsectionHeaderEntity(R.string.flick_contests) { onBackPressed() },
        HomeEmptyStateEntity(R.string.empty_contests_text, null)
    )

    private fun loadContests() {
        mvpView?.let { mvpView ->
            mvpView.showLoading(true)
        }

        // distinctUntilChanged drops emissions of the same source id. switchMap then drops the
        // stream of the previous source whenever a different source arrives.
        val contestsFlowable = userHomeScreenState
            .selectedDataSourceSubject
            // only accept if the actual source is different
            .distinctUntilChanged(BiPredicate { previousSource, newSource ->
                previousSource.id == newSource.id
            })
            .switchMap { source ->
                when (source.type) {
                    UserHomeViewModel.DataSourceType.TEAM -> {
                        // The interval emits at once and then every minute. combineLatest pairs
                        // each tick with the latest polls, so the list is rebuilt at least once a
                        // minute even when the polls do not change. TEAM sources need a non-null
                        // team, and only that team's single sport is used.
                        Observables.combineLatest(
                            Observable.interval(
                                0L,
                                1L,
                                TimeUnit.MINUTES
                            ),
                            globalContestsUseCase.observePollsBySports(listOf(source.team!!.sportType))
                        )
                    }

                    else -> {
                        // New group emissions restart the poll query only when linkedSports or
                        // linkedTeamsIds change. A null linkedSports list is queried as an empty
                        // list.
                        groupUseCase.getGroup(source.id)
                            .distinctUntilChanged(BiPredicate { beforeGroup, afterGroup ->
                                beforeGroup.linkedSports == afterGroup.linkedSports
                                        && beforeGroup.linkedTeamsIds == afterGroup.linkedTeamsIds
                            })
                            .switchMap { group ->
                                Observables.combineLatest(
                                    Observable.interval(
                                        0L,
                                        1L,
                                        TimeUnit.MINUTES
                                    ),
                                    globalContestsUseCase.observePollsBySports(
                                        group.linkedSports ?: emptyList()
                                    )
                                )
                            }
                    }
                }
            }
            .compose(SchedulerUtils.ioToMain())

        // The subscription is stored in the presenter's disposables. After onError the stream
        // ends, and no further updates arrive unless loadContests runs again. In onNext the timer
        // value is ignored and only the poll list is used.
        getDisposables().add(contestsFlowable.subscribeBy(onError = { throwable ->
            mvpView?.let { mvpView ->
                mvpView.showLoading(false)
            }
            mvpView?.let { mvpView ->
                mvpView.showError()
            }
            Timber.e(throwable)
        }, onNext = { pair ->
            pair.second.let { contests ->
                mvpView?.let { mvpView ->
                    mvpView.showLoading(false)
                }
                showContests(contests)
            }
        }))
    }

    override fun attachView(parentMvpView: UserHomeMvpView, mvpView: ContestsMvpView) {
        super.attachView(parentMvpView, mvpView)

        // Runs after super.attachView so that mvpView is set before showLoading and the first
        // render.
        loadContests()
    }
}
