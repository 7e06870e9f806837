/*
 * Reads team, group, league and channel data from Firestore as RxJava Observables mapped through
 * the snapshot converter, and changes team links through cloud function calls. Group teams take
 * two steps: the group document yields team ids, which fetchTeamsByIds queries in chunks and
 * merges into one list. Each link or unlink call first obtains a bearer token, passes it to the
 * matching cloud function endpoint and returns a Completable.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.League
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.selteza.flick.datetime.listen
import com.google.firebase.Timestamp
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.GregorianCalendar

class TeamGroupRepository(val dataManager: DataSources,
                          private val firestoreSnapshotConverter: FirestoreSnapshotConverter )
{
    private val firestoreWrapper = dataManager.firestoreWrapper
    private val authWrapper = dataManager.authWrapper
    private val preferencesWrapper = dataManager.preferencesWrapper
    private val cloudFunctionApi = dataManager.cloudFunctionApi

    fun fetchLeagues()  : Observable<List<League>> {
        return firestoreWrapper.getLeaguesCollection().listen().map {
            firestoreSnapshotConverter.deserializeSnapshot<League>(it)
        }
    }

    fun fetchGroupTeams(groupId: String)  : Observable<List<Team>> {

        return firestoreWrapper.getGroupDocument(groupId).listen().map {
            firestoreSnapshotConverter.deserializeSnapshot<Group>(it)
        }.switchMap {
            // switchMap drops the previous team query whenever the group document re-emits; a null
            // or empty id list yields one empty list instead of a query.
            if(it.linkedTeamsIds.isNullOrEmpty())
                Observable.just(emptyList())
            else
                fetchTeamsByIds(it.linkedTeamsIds!!)
        }
    }

    /**
     * The lower bound timestamp is now minus 14 days at call time and goes to the query builder
     * together with newerThanDays, which is passed on unchanged.
     */
    fun fetchTeamChannels(teamId: String, newerThanDays: Long? = null) : Observable<List<GlobalChannel>> {
        // only channels from the last two weeks
        val beginFromDate = GregorianCalendar().apply { add(Calendar.DATE, -14) }


        return firestoreWrapper
            .observeQuery(firestoreWrapper.getNewsChannelsForTeam(teamId, Timestamp(beginFromDate.time), newerThanDays))
            .map {
                firestoreSnapshotConverter.deserializeSnapshot<GlobalChannel>(it)
            }
    }

    fun fetchLeagueTeams(leagueId: String) : Observable<List<Team>>
    {
        return firestoreWrapper.getTeamsInLeague(leagueId)
            .listen().map {
                firestoreSnapshotConverter.deserializeSnapshot<Team>(it)
            }
    }

    fun fetchTeamsByIds(teamIds: List<String>) : Observable<List<Team>>
    {
        // queries are split into chunks of 10 ids
        val chunkedIds = teamIds.chunked<String>(10)
        // combineLatest waits until every chunk query has emitted once, then re-emits the latest
        // of all chunks whenever any changes, and the list of lists is flattened; e.g. 23 ids give
        // chunks of 10, 10 and 3, so three listeners. An empty id list gives no sources, so
        // nothing is emitted.
        return Observable.combineLatest(
            chunkedIds.map {
                firestoreWrapper.getTeamsByIds(it)
                    .listen().map {
                        firestoreSnapshotConverter.deserializeSnapshot<Team>(it)
                    }
            }, ObjectArrayToListFunction<List<Team>, List<List<Team>>>()
        )
            .subscribeOn(Schedulers.io())
            .map { it.flatten() }
    }

    /**
     * A token failure reaches the caller as an error and the cloud call is never made; the call
     * itself runs on the io scheduler.
     */
    fun linkTeamToUser(teamId: String, userId: String) : Completable {
        return authWrapper.bearerToken().flatMapCompletable {
            cloudFunctionApi.linkTeamToUser(it, teamId, userId)
                .subscribeOn(Schedulers.io())
        }
    }

    fun unlinkTeamFromUser(teamId: String, userId: String): Completable {
        return authWrapper.bearerToken().flatMapCompletable {
            cloudFunctionApi.unlinkTeamFromUser(it, teamId, userId)
                .subscribeOn(Schedulers.io())
        }
    }

    fun linkTeamToGroup(teamId: String, groupId: String): Completable {
        return authWrapper.bearerToken().flatMapCompletable {
            cloudFunctionApi.linkTeamToGroup(it, teamId, groupId)
                .subscribeOn(Schedulers.io())
        }
    }

    fun unlinkTeamFromGroup(teamId: String, groupId: String): Completable {
        return authWrapper.bearerToken().flatMapCompletable {
            cloudFunctionApi.unlinkTeamFromGroup(it, teamId, groupId)
                .subscribeOn(Schedulers.io())
        }
    }
}
