/*
 * Gives the presenter three ids to read and three calls back: show the user's own entry with the
 * list, show the empty state, or open a member's mini profile.
 */
package com.selteza.flick.features.picksscore.leaderboard

import com.selteza.flick.data.model.entities.PickParticipant
import com.selteza.flick.features.base.MvpView

/**
 * The picks leaderboard tab as its presenter sees it.
 */
interface PicksLeaderBoardMvpView : MvpView {

  val groupId: String

  val matchId: String

  val flickPicksId: String

  fun showLeaderboardParticipants(myParticipant: PickParticipant, participants: List<PickParticipant>)

  fun showLeaderboarDataNoAvailable()

  fun navigateToMiniProfile(memberId: String, groupId: String, groupName: String)
}
