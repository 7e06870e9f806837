/*
 * Streams the sports books collection from Firestore, rebuilding the whole list from each
 * collection snapshot the wrapper emits. Each document is converted on its own through the
 * snapshot converter. One that fails is reported to Crashlytics and Timber and left out, so a bad
 * document shortens the list instead of ending the stream.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.data.remote.FirestoreRemoteDataSource
import com.selteza.flick.extensions.text.orEmptyString
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentSnapshot
import timber.log.Timber

class SportsBookRepository(
    private val dataManager: DataSources,
    firestoreSnapshotConverter: FirestoreSnapshotConverter
) {
    private val firestoreWrapper: FirestoreRemoteDataSource = dataManager.firestoreWrapper
    private val snapshotConverter = firestoreSnapshotConverter

    fun getSportsBooks(): io.reactivex.Observable<List<SportsBook>> {
        return firestoreWrapper.observeCollection(firestoreWrapper.sportsBooksCollection).map {
            snapshotConverter.run {
                val list = ArrayList<SportsBook>()
                // The list follows the snapshot's document order, and an empty collection gives an
                // empty list.
                for (document in it) {
                    try {
                        list.add(document.toObject(SportsBook::class.java, DocumentSnapshot.ServerTimestampBehavior.ESTIMATE))
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance()
                            .setCustomKey("firebaseDeserializeClass", SportsBook::class.qualifiedName.orEmptyString())
                        FirebaseCrashlytics.getInstance().log(e.message.orEmptyString())
                        Timber.e(e)
                    }
                }
                list
            }
        }
    }
}
