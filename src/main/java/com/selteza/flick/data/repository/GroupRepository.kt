/*
 * Exposes the public trending groups as a stream, turning each emitted query snapshot into a list
 * of Group through the shared snapshot converter.
 */
package com.selteza.flick.data.repository

import android.content.Context
import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.remote.FirestoreRemoteDataSource
import com.selteza.flick.features.common.CommonPlaceholder
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.Observable

class GroupRepository(
    private val dataManager: DataSources,
    private val firestoreSnapshotConverter: CommonPlaceholder,
    context: Context
) {
    private val firestoreWrapper: FirestoreRemoteDataSource = dataManager.firestoreWrapper

    /**
     * Each emission is a whole list built from one snapshot, so subscribers replace their data
     * rather than merge it.
     */
    fun observeGroups(): Observable<List<Group>> {
        return firestoreWrapper.getPublicTrendingGroups().map { snapshot: QuerySnapshot ->
            firestoreSnapshotConverter.deserializeSnapshot<Group>(snapshot)
        }
    }
}
