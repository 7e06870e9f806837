/*
 * Reads a group's flick-pick data from Firestore and turns snapshots into FlickPick and
 * PickParticipant objects through the snapshot converter. A document that fails to convert is
 * reported to Crashlytics and Timber rather than thrown onward. listParticipants chains two live
 * queries: the first query's result sets a score cutoff for a second, score-based query, and the
 * two lists are merged by ParticipantMerger. The own-participant stream and the user pick
 * reference use the user id held in preferences when they are called.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.entities.FlickPick
import com.selteza.flick.data.model.entities.PickParticipant
import com.selteza.flick.data.remote.FirestoreRemoteDataSource
import com.selteza.flick.extensions.text.orEmptyString
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentSnapshot
import timber.log.Timber
import io.reactivex.Completable

@Suppress("LoggingSimilarMessage")
class FlickPickRepository(
    val dataManager: DataSources,
    firestoreSnapshotConverter: FirestoreSnapshotConverter
) {
    private val snapshotConverter = firestoreSnapshotConverter
    private val firestoreWrapper: FirestoreRemoteDataSource = dataManager.firestoreWrapper
    private val userPrefs: AppPreferences = dataManager.preferencesWrapper

    fun getFlickPick(groupId: String, flickPicksId: String): io.reactivex.Single<FlickPick> {
        return firestoreWrapper.getDocument(firestoreWrapper.getFlickPicksDocument(groupId, flickPicksId)).map {
            snapshotConverter.run {
                Timber.i("Caller thread: deserialiseSnapshot %s", Thread.currentThread().name)
                try {
                    // ESTIMATE makes server timestamps that are still pending read as a local
                    // estimate instead of null.
                    it.toObject(FlickPick::class.java, DocumentSnapshot.ServerTimestampBehavior.ESTIMATE)
                } catch (e: Exception) {
                    // The custom keys record which class and which document failed, so the logged
                    // message in the crash report can be tied back to one snapshot.
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("firebaseDeserializeClass", FlickPick::class.qualifiedName.orEmptyString())
                    FirebaseCrashlytics.getInstance().setCustomKey("snapshotKey", it.id)
                    FirebaseCrashlytics.getInstance().log(e.message.orEmptyString())
                    Timber.e(e)
                    null
                }
            }
        }
    }

    fun getFlickPicksDocument(
        groupId: String,
        flickPicksId: String
    ): com.google.firebase.firestore.CollectionReference {
        return firestoreWrapper.getFlickPicksParticipants(groupId, flickPicksId)
    }

    fun getGroupDocument(groupId: String): com.google.firebase.firestore.CollectionReference {
        return firestoreWrapper.getFlickPicksCollection(groupId)
    }

    fun listParticipants(groupId: String, flickPicksId: String): io.reactivex.Observable<List<PickParticipant>> {
        return firestoreWrapper.observeQuery(
            firestoreWrapper.getTopFlickPicksParticipants(groupId, flickPicksId)
        ).map {
            snapshotConverter.run {
                // Each document is converted on its own, so one bad document is logged and skipped
                // while the rest keep their query order in the list.
                val list = ArrayList<PickParticipant>()
                for (document in it) {
                    try {
                        list.add(
                            document.toObject(
                                PickParticipant::class.java,
                                DocumentSnapshot.ServerTimestampBehavior.ESTIMATE
                            )
                        )
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance()
                            .setCustomKey("firebaseDeserializeClass", PickParticipant::class.qualifiedName.orEmptyString())
                        FirebaseCrashlytics.getInstance().log(e.message.orEmptyString())
                        Timber.e(e)
                    }
                }
                list
            }
        }.switchMap { first100Participants ->
            // Total score of the last participant, or 0 if there is none
            val f = when {
                (first100Participants.isNotEmpty()) -> first100Participants.lastOrNull()?.totalScore ?: 0f
                else -> 0f
            }

            // switchMap disposes the previous score query each time the first query emits, so only
            // the latest cutoff feeds the merge. For example, if the last participant of the first
            // list has totalScore 42.5, the second query is built with 42.5, and its rows are
            // merged behind the first list.
            firestoreWrapper.observeQuery(
                firestoreWrapper.getFlickPicksParticipantsByScore(groupId, flickPicksId, f)
            ).map {
                snapshotConverter.run {
                    val list = ArrayList<PickParticipant>()
                    for (document in it) {
                        try {
                            list.add(
                                document.toObject(
                                    PickParticipant::class.java,
                                    DocumentSnapshot.ServerTimestampBehavior.ESTIMATE
                                )
                            )
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance()
                                .setCustomKey("firebaseDeserializeClass", PickParticipant::class.qualifiedName.orEmptyString())
                            FirebaseCrashlytics.getInstance().log(e.message.orEmptyString())
                            Timber.e(e)
                        }
                    }
                    list
                }
            }.map(ParticipantMerger(first100Participants))
        }
    }

    fun observeOwnParticipant(groupId: String, flickPicksId: String): io.reactivex.Observable<List<PickParticipant>> {
        // The wrapper is asked to include metadata changes and to emit for a missing document, so
        // this stream can emit even when no participant data has changed.
        return firestoreWrapper.observeDocument(
            firestoreWrapper.getFlickPicksParticipantDocument(groupId, flickPicksId, userPrefs.userId),
            includeMetadataChanges = true, emitMissing = true
        ).map {
            val participant = snapshotConverter.run {
                Timber.i("Caller thread: deserialiseSnapshot %s", Thread.currentThread().name)
                try {
                    it.toObject(PickParticipant::class.java, DocumentSnapshot.ServerTimestampBehavior.ESTIMATE)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("firebaseDeserializeClass", PickParticipant::class.qualifiedName.orEmptyString())
                    FirebaseCrashlytics.getInstance().setCustomKey("snapshotKey", it.id)
                    FirebaseCrashlytics.getInstance().log(e.message.orEmptyString())
                    Timber.e(e)
                    null
                }
            }
            // A missing document or a failed conversion both give an empty list rather than an
            // error, so subscribers always receive zero or one participant.
            if (it.exists() && participant != null) listOf(participant) else emptyList()
        }
    }

    fun getUserPickRef(groupId: String): com.google.firebase.firestore.CollectionReference {
        // The user id is read from preferences when this method runs, not each time the reference
        // is used.
        return firestoreWrapper.getUserGroupFlickPicks(groupId, userPrefs.userId)
    }

    fun writeDocument(doc: com.google.firebase.firestore.DocumentReference, data: Map<String, Any>): Completable {
        return firestoreWrapper.setDocumentData(doc, data)
    }

    /**
     * Reverses a rating value: 0 becomes 5 and 5 becomes 0.
     */
    fun reverseRating(value: Int) = 5 - value

    /**
     * Only the exact lowercase values "out" and "questionable" map to codes; null, any other value
     * or different casing gives an empty string.
     */
    fun toPickStatusCode(status: String?): String {
        return when (status) {
            "out" -> "OUT"
            "questionable" -> "QUES"
            else -> ""
        }
    }
}
