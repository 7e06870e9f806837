/*
 * Streams available cheermotes for a list of tags from live Firestore queries, and sends cheers
 * through a cloud function call authorised with a bearer token. getCheermotes opens one listener
 * per chunk of tags and keeps only entries whose status matches AVAILABLE. It then merges all
 * chunks into one list, ordered by tag position and then by order.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.apiobject.ApiSendCheer
import com.selteza.flick.data.model.entities.Cheermote
import com.selteza.flick.data.model.entities.CheermoteStatus
import com.selteza.flick.features.common.FirestoreSnapshotConverter
import com.selteza.flick.datetime.listen
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class CheermoteRepository(private val dataManager: DataSources, private val firestoreSnapshotConverter: FirestoreSnapshotConverter) {
    private val firestoreApi = dataManager.firestoreWrapper
    private val authWrapper = dataManager.authWrapper
    private val cloudFunctionApi = dataManager.cloudFunctionApi

    fun getCheermotes(tags: List<String>): Observable<List<Cheermote>> =
        if (tags.isEmpty()) {
            // An empty tag list emits one empty list straight away and opens no listener.
            Observable.just(listOf())
        } else {
            // Tags are queried in chunks of ten and the latest results of all chunks are combined
            Observable.combineLatest<List<Cheermote>, List<List<Cheermote>>>(
                tags.chunked(10)
                    .map {
                        // Each chunk is its own live listener. combineLatest emits nothing until
                        // every chunk has produced a result once, and after that any new snapshot
                        // from one chunk re-emits the whole merged list.
                        firestoreApi.getCheermotesByTags(it)
                            .listen()
                            .map { firestoreSnapshotConverter.mapSnapshotsToObjects<Cheermote>(it) }
                            .map { cheermoteList ->
                                cheermoteList.filter { cheermote ->
                                    cheermote.status == CheermoteStatus.AVAILABLE.status
                                }
                            }
                    }
            ) { chunks -> chunks.toList().map { it as List<Cheermote> } }
                .subscribeOn(Schedulers.io())
                .map { it.flatten().sorted(tags) }
        }

    private fun List<Cheermote>.sorted(tags: List<String>): List<Cheermote> {
        // If a tag appears twice in the list, associate keeps its last index.
        val tagPositions = tags.withIndex().associate { it.value to it.index }
        // A cheermote whose tag is not in the list gets a null key, which compareBy places first.
        // For example, tags [b, a] with a/1, b/2, b/1 gives b/1, b/2, a/1.
        return sortedWith(compareBy<Cheermote> { tagPositions[it.tag] }.thenBy { it.order })
    }

    /**
     * The token is fetched first. If that fails, the Completable ends with that error and no cloud
     * call is made.
     */
    fun sendCheer(groupId: String, channelId: String, cheermoteId: String): Completable =
        authWrapper.bearerToken()
            .flatMapCompletable { bearerToken ->
                cloudFunctionApi.sendCheer(bearerToken, groupId, channelId, ApiSendCheer.Request(cheermoteId))
                    .subscribeOn(Schedulers.io())
            }
}
