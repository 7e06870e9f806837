/*
 * Drives a picks leaderboard screen. On attach it reads the group and picks ids from the view,
 * then starts two subscriptions held in the presenter's composite disposable. One caches the group
 * name for mini-profile navigation. The other combines the participant list, the user's own
 * participant record and their member record. Each combined emission sorts participants by score
 * and then by name, assigns positions that are shared on ties, and resolves the current user's
 * row. It then passes both to the view, or reports that no data is available when the list is
 * empty.
 */
package com.selteza.flick.features.picksscore.leaderboard

import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.PickParticipant
import com.selteza.flick.data.repository.FlickPickRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.Locale

class PicksLeaderboardPresenter(
    private val groupUseCase: UserGroupRepository,
    private val flickPicksUseCase: FlickPickRepository
) : BasePresenter<PicksLeaderBoardMvpView>() {

    /**
     * Both are lateinit and are set in attachView before either load starts, so reading them
     * earlier throws.
     */
    private lateinit var groupId: String
    private lateinit var flickPicksId: String


    /**
     * Read once at construction; its userId drives both the member query and the lookup of the
     * user's row in the ranked list.
     */
    private val currentUser = groupUseCase.dataManager.preferencesWrapper
    private val userProfileUrl = groupUseCase.dataManager.preferencesWrapper.avatar
    /**
     * Stays empty until the group name stream emits, so a click before that navigates with an
     * empty name.
     */
    private var groupName = ""

    private fun setGroupName(gName: String) {
        groupName = gName
    }

    override fun attachView(mvpView: PicksLeaderBoardMvpView) {
        super.attachView(mvpView)
        // Stored before the loads below because both queries read these ids.
        this.groupId = mvpView.groupId
        mvpView.matchId
        flickPicksId = mvpView.flickPicksId
        loadGroupName()
        loadParticipants()
    }

    private fun loadGroupName() {
        compositeDisposable.add(
            groupUseCase.observeGroupName(groupId)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onError = {
                        Timber.e(it)
                    },
                    onNext = {
                        setGroupName(it)
                    }
                )
        )
    }

    private fun loadParticipants() {
        // combineLatest emits only after all three sources have emitted at least once, so loading
        // stays visible until then; every later emission re-sorts the whole list.
        mvpView?.showLoading(true)
        val participants = flickPicksUseCase.listParticipants(groupId, flickPicksId)

        val participant = flickPicksUseCase.observeOwnParticipant(groupId, flickPicksId)
        val user = groupUseCase.observeMember(groupId, currentUser.userId)

        compositeDisposable.add(
            Observables.combineLatest(participants, participant, user)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onError = {
                        mvpView?.showLoading(false)
                        mvpView?.showError()
                        Timber.e(it)
                    },
                    onNext = {
                        mvpView?.showLoading(false)

                        val listParticipants = it.first
                        val currentParticipant = it.second.firstOrNull()
                        val currentUser = it.third

                        applyLeaderboard(listParticipants, currentParticipant, currentUser)
                    }
                )
        )
    }

    /**
     * Prefers the user's row from the ranked list, taken through copy(), and resets its position
     * string to the number, so a user tied with the row above sees "2" rather than "=". Otherwise
     * it falls back to the own-participant record, then to a bare participant built from the
     * member's id, name and avatar.
     */
    private fun findCurrentParticipant(
        participants: List<PickParticipant>,
        currentParticipant: PickParticipant?,
        currentUser: Member
    ): PickParticipant {
        // Matches on the stored preferences userId; the parameter named currentUser is used only
        // for the final fallback.
        val found = participants.firstOrNull { it.id == this.currentUser.userId }?.copy()
        return found?.apply {
            leaderboardPositionString = leaderboardPosition.toString()
        } ?: currentParticipant ?: PickParticipant(
            id = currentUser.id,
            participantName = currentUser.name,
            participantAvatarURL = currentUser.avatarURL
        )
    }

    private fun applyLeaderboard(
        listParticipants: List<PickParticipant>,
        currentParticipant: PickParticipant?,
        currentUser: Member
    ) {
        buildLeaderboard(listParticipants, currentParticipant, currentUser)
    }
    private fun buildLeaderboard(
        listParticipants: List<PickParticipant>,
        currentParticipant: PickParticipant?,
        currentUser: Member
    ) {

        // Higher totalScore comes first; equal scores fall through to NameTieBreaker.
        val scoreDescComparator = compareByDescending<PickParticipant> { it.totalScore }
        val scoreDescAsc = NameTieBreaker(scoreDescComparator)

        // foldIndexed passes each row's index in the sorted order, which equals the accumulated
        // list's size, so getOrNull(i - 1) in the accumulator is the row placed just before.
        val sortedList = listParticipants
            .toMutableList()
            .sortedWith(scoreDescAsc)
            .foldIndexed(mutableListOf<PickParticipant>(), leaderboardPositionAccumulator())

        // Resolved even when the list is empty, but only shown when there are participants.
        val that = findCurrentParticipant(sortedList, currentParticipant, currentUser)
        if (sortedList.isNotEmpty()) {
            mvpView?.showLeaderboardParticipants(
                that,
                sortedList
            )
        } else {
            mvpView?.showLeaderboarDataNoAvailable()
        }
    }

    // Assigns 1-based positions; a participant tied on score with the previous one
    // shares its position and is shown as "="
    private fun leaderboardPositionAccumulator(): (Int, MutableList<PickParticipant>, PickParticipant) -> MutableList<PickParticipant> =
        { i, list, participant ->
            val previous = list.getOrNull(i - 1)
            if (participant.totalScore == previous?.totalScore) {
                // Inherits the previous row's position, which may itself be inherited, so a run of
                // ties all share the first row's number.
                participant.leaderboardPosition = previous!!.leaderboardPosition
                participant.leaderboardPositionString = "="
            } else {
                // Positions skip after ties: scores 90, 80, 80, 70 give 1, 2, 2 ("="), 4.
                participant.leaderboardPosition = i +1
                participant.leaderboardPositionString = participant.leaderboardPosition.toString()
            }
            list.add(participant)
            list
        }

    /**
     * Uses the group name cached from the name stream, not a fresh lookup.
     */
    fun onParticipantClicked(participant: PickParticipant) {
        mvpView?.navigateToMiniProfile(
            memberId = participant.id,
            groupId = groupId,
            groupName = groupName
        )

    }


}

/**
 * Breaks score ties by name, alphabetical and case-insensitive under the default locale; both
 * names must be non-null whenever scores are equal, because of the !! assertions.
 */
private class NameTieBreaker(
    private val comparator: Comparator<PickParticipant>
) : Comparator<PickParticipant> {
    override fun compare(
        o1: PickParticipant,
        o2: PickParticipant
    ): Int {
        val result = comparator.compare(o1, o2)
        return if (result == 0) compareValues(
            o1.participantName!!.lowercase(Locale.getDefault()),
            o2.participantName!!.lowercase(Locale.getDefault())
        )
        else result
    }
}
