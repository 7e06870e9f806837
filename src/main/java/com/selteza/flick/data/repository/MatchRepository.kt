/*
 * Reads matches, match channels and match details from the remote source and turns each snapshot
 * into model objects through the snapshot converter. Team-based match lists split the team ids
 * into groups of ten and run one listening query per group. They merge the latest result of every
 * group with combineLatest, then flatten the lists and pass them through filterMatches.
 * filterMatches drops postponed and canceled matches, lets each requested team claim at most one
 * pre-game match, and applies a 24-hour start-date check to pre-game and post-game matches.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.comms.MatchState
import com.selteza.flick.data.model.comms.MatchStateCategory
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.MatchEvent
import com.selteza.flick.data.model.entities.MatchStat
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.selteza.flick.datetime.isWithinLastHours
import com.selteza.flick.datetime.listen
import com.selteza.flick.datetime.setStartOfDay
import com.google.firebase.Timestamp
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class MatchRepository constructor(
    private val dataManager: DataSources,
    private val firestoreSnapshotConverter: FirestoreSnapshotConverter
) {
    private val remoteSource = dataManager.firestoreWrapper

    fun observeMatchesForTeams(teamIds: List<String>) = loadMatchesForTeams(teamIds)

    fun observeRecentMatches(teamIds: List<String>) = loadMatchesInWindow(teamIds, monthsBack = 2)

    fun getGlobalChannel(matchId: String, teamId: String) =
        remoteSource.getQuerySnapshot(remoteSource.getMatchChannels(matchId)).map {
            firestoreSnapshotConverter.deserializeQuerySnapshot<GlobalMatchChannel>(it)
        }.map {
            // Emits null when no channel of the match is linked to the given team.
            it.firstOrNull { it.linkedTeamId == teamId }
        }

    fun observeMatch(matchId: String): Observable<Match> =
        remoteSource.observeDocument(remoteSource.getMatchDocument(matchId)).map {
            firestoreSnapshotConverter.deserializeSnapshot<Match>(it)
        }

    fun observeChannel(matchId: String, groupId: String) =
        remoteSource.getQuerySnapshot(remoteSource.getGroupChannelsForMatch(groupId, matchId)).map {
            firestoreSnapshotConverter.deserializeQuerySnapshot<Channel>(it)
        }.map {
            it.firstOrNull()
        }

    fun observeMatchEvents(matchId: String): Observable<List<MatchEvent>> =
        observeMatchWithEvents(matchId).map { it.events }

    fun observeMatchTeams(matchId: String): Observable<List<MatchTeam>> =
        observeMatch(matchId).map { it.teams }

    /**
     * The flag is true for every state except NS.
     */
    fun observeMatchStats(matchId: String): Observable<Pair<List<MatchStat>, Boolean>> =
        observeMatchWithEvents(matchId).map { it.stats to (it.state != MatchState.NS) }

    private fun observeMatchWithEvents(matchId: String) =
        remoteSource.getMatchDocument(matchId).listen().map {
            firestoreSnapshotConverter.deserializeSnapshot<Match>(it)
        }

    private fun loadMatchesForTeams(teamIds: List<String>): Observable<List<Match>> {
        // An empty team list emits one empty list, because combineLatest over zero sources would
        // complete without emitting anything.
        return if (teamIds.isEmpty()) {
            Observable.just(emptyList())
        } else {
            // For example, 23 ids give chunks of 10, 10 and 3, so three queries run. The combiner
            // emits only after every chunk query has emitted at least once, and then again on each
            // later update from any chunk.
            Observable.combineLatest(teamIds.chunked(10).map {
                remoteSource.getMatchesForTeamsByState(it, 5L)
                    .listen()
                    .map { snapshot ->
                        firestoreSnapshotConverter.deserializeQuerySnapshot<Match>(snapshot)
                    }
            }) { it.toList().map { chunkMatches -> chunkMatches as List<Match> } }
                .subscribeOn(Schedulers.computation()).map { it.flatten() }.map { filterMatches(teamIds, it) }
        }
    }

    private fun loadMatchesInWindow(
        teamIds: List<String>,
        limitPerTeam: Long? = null,
        monthsBack: Int
    ): Observable<List<Match>> {
        // The query window runs from monthsBack months before now to seven days after now, with
        // both ends passed through setStartOfDay.
        val startDate = Timestamp(Calendar.getInstance().apply {
            add(Calendar.MONTH, -monthsBack)
            setStartOfDay()
        }.time)
        val endDate = Timestamp(Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 7)
            setStartOfDay()
        }.time)
        return if (teamIds.isEmpty()) {
            Observable.just(emptyList())
        } else {
            Observable.combineLatest(teamIds.chunked(10).map {
                // The per-team limit is scaled by the chunk size, so a limit of 3 with a chunk of
                // 10 ids becomes 30. A null limit stays null, and observeRecentMatches never sets
                // one.
                remoteSource.getMatchesForTeams(it, startDate, endDate, limitPerTeam?.times(it.size))
                    .listen()
                    .map { snapshot ->
                        firestoreSnapshotConverter.deserializeQuerySnapshot<Match>(snapshot)
                    }
            }) { it.toList().map { chunkMatches -> chunkMatches as List<Match> } }
                .subscribeOn(Schedulers.computation()).map { it.flatten() }.map { filterMatches(teamIds, it) }
        }
    }

    // Pre-game matches are taken earliest first, at most one per team
    private fun filterMatches(teamIds: List<String>, matchesList: List<Match>): List<Match> {
        // Holds the requested teams that have not yet been claimed by a pre-game match.
        var mutableTeamIds = teamIds.toMutableList()
        val filteredMatches = matchesList.filterNot {
            it.state == MatchState.POSTPONED || it.state == MatchState.CANCELED
        }
        // Sorting earliest first means a team is claimed by its earliest qualifying match.
        val upcomingMatches =
            filteredMatches.filter { it.categoryFromState == MatchStateCategory.PRE_GAME }.sortedWith(
                StartDateComparator()
            )
        val otherMatches =
            filteredMatches.filter { it.categoryFromState != MatchStateCategory.PRE_GAME }
        val result: MutableList<Match> = mutableListOf()
        for (m in upcomingMatches) {
            // Requested teams A and B: if match A–C is taken first, it claims A, so a later A–B
            // match is skipped even though B is still free.
            if (m.teamIds.any { mutableTeamIds.contains(it) } &&
                m.teamIds.none { teamIds.contains(it) && !mutableTeamIds.contains(it) }
            ) {
                val startDate = m.startDate
                if (startDate != null && startDate.isWithinLastHours(24)) {
                    result.add(m)
                    // Only a match that passes the date check claims its teams, so a rejected
                    // match leaves them free for later matches.
                    mutableTeamIds.removeAll { m.teamIds.contains(it) }
                }
            }
        }
        for (m in otherMatches) {
            val startDate = m.startDate
            // Matches in any category other than pre-game or post-game are always kept, and
            // post-game ones only pass with the 24-hour start-date check.
            if (m.categoryFromState != MatchStateCategory.POST_GAME || (startDate != null && startDate.isWithinLastHours(
                    24
                ))
            ) {
                result.add(m)
            }
        }
        // A match that involves teams from two chunks can be returned by both queries, so
        // duplicates are removed by id.
        return result.distinctBy { it.id }
    }
}
