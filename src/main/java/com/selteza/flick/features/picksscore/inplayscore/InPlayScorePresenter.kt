/*
 * Builds the in-play score list for one pick in a group and pushes it to the view. attachView
 * copies the ids off the view and starts one chain: the pick is fetched once, and its linked match
 * id opens live streams of the match teams and the user's own participant. Each combined emission
 * rebuilds the whole list. The list holds an optional section of the user's picks, scored with
 * their multipliers and closed by the participant total, then every lineup player ranked by
 * unweighted points.
 */
package com.selteza.flick.features.picksscore.inplayscore

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.FlickPick
import com.selteza.flick.data.model.entities.MatchPlayer
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.data.model.entities.PickParticipant
import com.selteza.flick.data.model.entities.chat.PicksScoreHeadingEntity
import com.selteza.flick.data.model.entities.chat.PicksScoreListEntity
import com.selteza.flick.data.model.entities.chat.PicksScorePlayerEntity
import com.selteza.flick.data.model.entities.chat.PicksScoreTotalEntity
import com.selteza.flick.data.repository.FlickPickRepository
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.datetime.formatWithDecimals
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import io.reactivex.rxkotlin.Observables

class InPlayScorePresenter(
    private val flickPicksUseCase: FlickPickRepository,
    private val matchUseCase: MatchRepository
) : BasePresenter<PicksScoreMvpView>() {

    /**
     * Set in attachView before loadPickScores reads them. matchId is filled from the fetched pick
     * inside the chain.
     */
    private lateinit var flickPicksId: String
    private lateinit var groupId: String
    private lateinit var matchId: String

    override fun attachView(mvpView: PicksScoreMvpView) {
        super.attachView(mvpView)

        groupId = mvpView.groupId
        flickPicksId = mvpView.flickPicksId

        loadPickScores()
    }

    private fun loadPickScores() {
        mvpView?.setLoading(true)

        compositeDisposable.add(
            flickPicksUseCase.getFlickPick(groupId, flickPicksId)
                .flatMapObservable { flickPick: FlickPick ->
                    matchId = flickPick.linkedMatchId
                    // combineLatest waits for both streams to emit once, then emits again on every
                    // change of either, so the list is rebuilt repeatedly while the match runs.
                    Observables.combineLatest(matchUseCase.observeMatchTeams(matchId),
                        flickPicksUseCase.observeOwnParticipant(groupId, flickPicksId))
                }
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(onError = {
                    mvpView?.setLoading(false)
                    mvpView?.displayFatalError()
                    Timber.e(it)
                }, onNext = { (matchTeams, participants) ->
                    val ownParticipant = participants.firstOrNull()
                    mvpView?.setLoading(false)
                    buildPickEntries(matchTeams, ownParticipant)
                })
        )
    }

    private fun buildPickEntries(
        matchTeams: List<MatchTeam>,
        ownParticipant: PickParticipant?
    ) {

        val mutablePickScores = mutableListOf<PicksScoreListEntity>()
        // Include home and away team players
        val players = mutableListOf<MatchPlayer>().apply {
            // Needs at least two teams: first() throws on an empty list and [1] throws with only
            // one. Team order also picks each player's logo below.
            addAll(matchTeams.first().lineup ?: emptyList())
            addAll(matchTeams[1].lineup?.toList() ?: emptyList())
        }

        // Records each picked player id with its multiplier for the all-players section; unpicked
        // players fall back to 0.
        val myPickedPlayIds = hashMapOf<String?, Int>()
        if (ownParticipant != null) {

            // compile the user's picked players
            mutablePickScores.add(PicksScoreHeadingEntity(R.string.picks_my_players))
            // Keys are rating strings and each value map holds the player under "playerId". Picks
            // missing from the lineup or lacking flickPicks data are skipped.
            for ((ratingString, playerMap) in ownParticipant.picksIds ?: emptyMap()) {
                val matchPlayer = players.firstOrNull { it.playerId == playerMap["playerId"] } ?: continue
                val playerFlickPick = matchPlayer.flickPicks ?: continue

                // A key that is not an integer is passed on as -1.
                val rating = flickPicksUseCase
                    .reverseRating(ratingString.toIntOrNull() ?: -1)

                val currentPoints: String?
                val totalPoints: String?
                if (matchPlayer.hasPlayed == true) {
                    currentPoints = formatPoints(matchPlayer.fantasyPoints ?: 0f)
                    totalPoints = formatPoints(computeTotalPoints(matchPlayer, rating))
                } else {
                    currentPoints = null
                    totalPoints = null
                }

                myPickedPlayIds[matchPlayer.playerId ?: ""] = rating

                mutablePickScores.add(
                    PicksScorePlayerEntity(
                        shortName = matchPlayer.playerName ?: "",
                        position = matchPlayer.positionName ?: "",
                        logoURl = if (matchPlayer.teamId == matchTeams.firstOrNull()?.teamId) {
                            matchTeams.firstOrNull()?.logoURL ?: ""
                        } else {
                            matchTeams.getOrNull(1)?.logoURL ?: ""
                        },
                        pickMultiplier = rating,
                        handicap = formatPoints(playerFlickPick.handicap ?: 0f),
                        baseFantasyPoints = currentPoints,
                        totalFantasyPoints = totalPoints,
                        isBeatingProjection = (matchPlayer.fantasyPoints
                            ?: 0f) > (playerFlickPick.projectedFantasyPoints ?: 0f),
                        isForMyPlayersSubList = true,
                        playerStatusCode = flickPicksUseCase.toPickStatusCode(playerFlickPick.status)
                    )
                )
            }

            // The total comes from the participant record, not from summing the rows above; a null
            // score shows as "0".
            mutablePickScores.add(
                PicksScoreTotalEntity(
                    totalScore = ownParticipant.totalScore?.toString() ?: "0"
                )
            )
        }

        // Add the full match lineup players
        mutablePickScores.add(PicksScoreHeadingEntity(R.string.picks_all_players))
        // Uses the default multiplier of 1, so ranking and totals in this section ignore the
        // user's picks; unplayed players all rank at 0.
        val byTotalFantasyPoints: Comparator<MatchPlayer> = Comparator { a, b ->
            compareValues(computeTotalPoints(a), computeTotalPoints(b))
        }

        // Highest total points first, ties by name
        val positionView = players.sortedWith(byTotalFantasyPoints.thenByDescending { it.playerName }).asReversed()
        for (matchPlayer in positionView) {
            val playerFlickPick = matchPlayer.flickPicks ?: continue
            val rating = myPickedPlayIds[matchPlayer.playerId] ?: 0

            val currentPoints: String?
            val totalPoints: String?
            if (matchPlayer.hasPlayed == true) {
                currentPoints = formatPoints(matchPlayer.fantasyPoints ?: 0f)
                totalPoints = formatPoints(computeTotalPoints(matchPlayer))
            } else {
                currentPoints = null
                totalPoints = null
            }

            mutablePickScores.add(
                PicksScorePlayerEntity(
                    shortName = matchPlayer.playerName ?: "",
                    position = matchPlayer.positionName ?: "",
                    logoURl = if (matchPlayer.teamId == matchTeams.firstOrNull()?.teamId) {
                        matchTeams.firstOrNull()?.logoURL ?: ""
                    } else {
                        matchTeams.getOrNull(1)?.logoURL ?: ""
                    },
                    pickMultiplier = rating,
                    handicap = formatPoints(playerFlickPick.handicap ?: 0f),
                    baseFantasyPoints = currentPoints,
                    totalFantasyPoints = totalPoints,
                    isBeatingProjection = (matchPlayer.fantasyPoints
                        ?: 0f) > (playerFlickPick.projectedFantasyPoints ?: 0f),
                    playerStatusCode = flickPicksUseCase.toPickStatusCode(playerFlickPick.status)
                )
            )
        }

        mvpView?.displayPickScores(mutablePickScores)
    }

    /**
     * Whole values print as integers, so 12f gives "12". Others lose trailing zeros and any
     * dangling dot, so "3.50" shows as "3.5".
     */
    private fun formatPoints(points: Float): String {
        return when {
            points == 0f -> "0"
            points % 1f == 0f -> points.toInt().toString()
            else -> formatWithDecimals(points, 2, false).trimEnd('0').trimEnd('.')
        }
    }

    /**
     * A player who has played scores (fantasy points + handicap) × rating; otherwise the result is
     * 0 whatever the rating. For example, 8 points with a 1.5 handicap at rating 2 gives 19.
     */
    private fun computeTotalPoints(matchPlayer: MatchPlayer, rating: Int = 1): Float {
        return if (matchPlayer.hasPlayed == true) {
            val fantasyPoints = matchPlayer.fantasyPoints ?: 0f
            val handicap = matchPlayer.flickPicks?.handicap ?: 0f
            (fantasyPoints + handicap) * rating
        } else {
            0f
        }
    }
}
