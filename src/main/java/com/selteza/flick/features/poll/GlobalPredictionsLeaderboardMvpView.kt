/*
 * The presenter reads the poll id and the group and team ids, either of which may be null, then
 * shows the user's entry with the list, the empty state, or a member's mini profile.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.LeaderboardParticipant
import com.selteza.flick.features.base.MvpView

/**
 * The global contest leaderboard tab as its presenter sees it.
 */
interface GlobalPredictionsLeaderboardMvpView : MvpView {

    val groupId: String?

    val teamId: String?

    val pollId: String

    fun navigateToMiniProfile(memberId: String, groupId: String, groupName: String)

    fun showLeaderboardDataNotAvailable()

    fun showLeaderboardParticipants(myParticipant: LeaderboardParticipant, participants: List<LeaderboardParticipant>)
}
