/*
 * Serves league and match data from Firestore as RxJava Observables. Each method builds a
 * collection, query or document reference through the firestore wrapper and turns it into a stream
 * with listen(). It then maps every emitted snapshot through the shared converter into entities.
 * The two list methods subscribe on the io scheduler.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.League
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.selteza.flick.datetime.listen
import com.selteza.flick.datetime.setStartOfDayMinusOneSecond
import com.google.firebase.Timestamp
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class LeagueMatchRepository(val dataManager: DataSources,
                            private val firestoreSnapshotConverter: FirestoreSnapshotConverter) {

    private val firestoreWrapper = dataManager.firestoreWrapper

    fun fetchLeagues() : Observable<List<League>> {
        return firestoreWrapper.getLeaguesCollection().listen().map {
            firestoreSnapshotConverter.deserializeSnapshot<League>(it)
        }.subscribeOn(Schedulers.io())
    }

    fun fetchMatches(inDays: Int) : Observable<List<Match>>
    {
        // Both bounds go through the same helper, so the window runs from the adjusted start of
        // the day inDays ahead to that of the following day; inDays = 0 covers the current day,
        // and 1 covers the next.
        val dayStart = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, inDays) }
        dayStart.setStartOfDayMinusOneSecond()
        val dayEnd = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, inDays + 1) }
        dayEnd.setStartOfDayMinusOneSecond()
        return firestoreWrapper.getMatchesStartingBetween(Timestamp(dayStart.time), Timestamp(dayEnd.time))
            .listen().map {
                firestoreSnapshotConverter.deserializeSnapshot<Match>(it)
            } .subscribeOn(Schedulers.io())
    }

    /**
     * Each emitted document snapshot becomes one League.
     */
    fun fetchLeague(leagueId: String) : Observable<League> {
        return firestoreWrapper.getLeagueDocument(leagueId)
            .listen().map {
                firestoreSnapshotConverter.deserializeSnapshot<League>(it)
            }
    }

}
