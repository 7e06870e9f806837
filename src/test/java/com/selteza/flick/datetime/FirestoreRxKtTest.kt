/*
 * Checks the RxJava wrappers over Firestore. listen turns a query into a stream of result
 * snapshots: the current result comes at once, then each change that matches the query, and
 * nothing after dispose. getMaybe reads one document, completing without a value when the document
 * is missing.
 */
package com.selteza.flick.datetime

import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test

class FirestoreRxKtTest {
    private val teams = FirebaseFirestore.getInstance().collection("firestoreRxKtTest")

    @Test
    fun listenEmitsEveryChangeUntilDisposed() {
        val observer = teams.whereEqualTo("sport", "soccer").listen().map { snapshot -> snapshot.map { it.id } }.test()
        teams.document("t1").set(mapOf("sport" to "soccer"))
        teams.document("t2").set(mapOf("sport" to "nfl"))
        observer.dispose()
        teams.document("t3").set(mapOf("sport" to "soccer"))

        // The empty first list is the initial result; t2 fails the filter and t3 arrives after
        // dispose.
        observer.assertValues(emptyList(), listOf("t1"))
    }

    @Test
    fun getMaybeCompletesEmptyForAMissingDocument() {
        teams.document("t4").getMaybe().test().assertNoValues().assertComplete()
        teams.document("t4").set(mapOf("sport" to "nfl"))
        assertEquals("t4", teams.document("t4").getMaybe().blockingGet().id)
    }
}
