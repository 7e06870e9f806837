/*
 * Wraps Firestore's callback APIs in RxJava streams. Snapshot listeners on queries, collections
 * and documents become Observables that emit each snapshot until the subscriber disposes. One-off
 * document reads become a Single or a Maybe. The emitter keeps each listener registration, so the
 * subscription owns the listener's lifetime. Two Query helpers apply a limit or an equality filter
 * only when asked, so callers can build queries in one chain.
 */
package com.selteza.flick.datetime

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

fun Query.listen() : Observable<QuerySnapshot>{
    return Observable.create { emitter ->
        val r = addSnapshotListener {
            // A snapshot goes to onNext. With no snapshot, the exception goes to tryOnError, which
            // drops it instead of throwing if the subscriber has already disposed.
            snapshot: QuerySnapshot?, exception: FirebaseFirestoreException? ->
            snapshot?.let(emitter::onNext)
                ?: emitter.tryOnError(exception as Throwable)
        }
        // Disposing the Observable removes the Firestore listener, so no more snapshots reach the
        // emitter.
        emitter.setCancellable {
            r.remove()
        }
    }
}
/**
 * Reads once and succeeds whenever the task succeeds with a non-null snapshot, even one for a
 * missing document. Any other outcome errors with the task's exception.
 */
fun DocumentReference.getSingle() : Single<DocumentSnapshot>{
    return Single.create { emitter ->
        get().addOnCompleteListener { task: Task<DocumentSnapshot> ->
            if (task.isSuccessful && task.result != null) {
                emitter.onSuccess(task.result!!)
            } else {
                emitter.tryOnError(task.exception as Throwable)
            }
        }
    }
}

// Completes empty when the document was read successfully but holds no data
fun DocumentReference.getMaybe() : Maybe<DocumentSnapshot>{
    return Maybe.create { emitter ->
        get().addOnCompleteListener { task: Task<DocumentSnapshot> ->
            if (task.isSuccessful && task.result != null && task.result!!.data != null) {
                // The snapshot is emitted only when it carries field data. A successful read of an
                // absent document falls through to onComplete.
                emitter.onSuccess(task.result!!)
            } else if (task.isSuccessful) {
                emitter.onComplete()
            } else {
                emitter.tryOnError(task.exception as Throwable)
            }
        }
    }
}

/**
 * Same listener-to-Observable pattern as Query.listen, but each emission is a snapshot of this
 * single document.
 */
fun DocumentReference.listen() : Observable<DocumentSnapshot>{
    return Observable.create { emitter ->
        val r = addSnapshotListener {
            snapshot: DocumentSnapshot?, exception: FirebaseFirestoreException? ->
            snapshot?.let(emitter::onNext)
                ?: emitter.tryOnError(exception as Throwable)
        }
        emitter.setCancellable {
            r.remove()
        }
    }
}

/**
 * Collection variant with the same emission and cancellation behaviour as Query.listen.
 */
fun CollectionReference.listen() : Observable<QuerySnapshot>{
    return Observable.create { emitter ->
        val r = addSnapshotListener {
            snapshot: QuerySnapshot?, exception: FirebaseFirestoreException? ->
            snapshot?.let(emitter::onNext)
                ?: emitter.tryOnError(exception as Throwable)
        }
        emitter.setCancellable {
            r.remove()
        }
    }
}
fun Query.optionalLimit(limit: Long?): Query{
    // A null limit returns the query unchanged, so the results are not capped.
    return if (limit != null) this.limit(limit) else this
}

fun Query.conditionalWhereEqualTo(
    condition: Boolean,
    field: String,
    value: Boolean
): Query {
    // When condition is false the filter is skipped, so documents match whatever the field holds.
    return if (condition) this.whereEqualTo(field, value) else this
}
