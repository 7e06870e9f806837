package com.selteza.flick.features.common

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import timber.log.Timber

/**
 * Turns Firestore snapshots into entities with toObject. A document that does not map is logged
 * and skipped, so one bad document does not fail a whole list.
 */
open class FirestoreSnapshotConverter {

    inline fun <reified T> deserializeSnapshot(snapshot: DocumentSnapshot): T? =
        snapshot.toObjectWithExhandlerAndReport<T>()

    inline fun <reified T> deserializeSnapshot(snapshot: QuerySnapshot): List<T> =
        snapshot.documents.mapNotNull { it.toObjectWithExhandlerAndReport<T>() }

    inline fun <reified T> deserializeQuerySnapshot(snapshot: QuerySnapshot): List<T> = deserializeSnapshot(snapshot)

    inline fun <reified T> deserialiseSnapshot(snapshot: DocumentSnapshot): T? = deserializeSnapshot(snapshot)

    inline fun <reified T> deserialiseSnapshot(snapshot: QuerySnapshot): List<T> = deserializeSnapshot(snapshot)

    inline fun <reified T> mapSnapshotsToObjects(snapshot: QuerySnapshot): List<T> = deserializeSnapshot(snapshot)

    fun logCallerThread(caller: String) {
        Timber.i("Caller thread: %s %s", caller, Thread.currentThread().name)
    }

    /** The mapped document, or null when it is missing or does not map (the error is logged). */
    inline fun <reified T> DocumentSnapshot.toObjectWithExhandlerAndReport(): T? =
        try {
            toObject(T::class.java)
        } catch (e: RuntimeException) {
            Timber.e(e, "Could not map %s to %s", reference.path, T::class.java.simpleName)
            null
        }
}

/** MessageRepository's name for the converter. */
typealias FirebaseSnapshotConverter = FirestoreSnapshotConverter
