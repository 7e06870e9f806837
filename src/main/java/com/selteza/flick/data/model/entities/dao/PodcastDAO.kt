/*
 * Room data access for the podcast_item table. It offers single and bulk inserts, single and full
 * deletes, and a stream of every stored podcast.
 */
package com.selteza.flick.data.model.entities.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface PodcastDAO {
    /**
     * REPLACE overwrites a row whose primary key is already stored, so re-adding a podcast updates
     * it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPodcast(podcast: PodcastEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(posts: List<PodcastEntity>)

    @Delete
    fun deletePodcast(podcast: PodcastEntity)

    @Query("DELETE FROM podcast_item")
    fun deleteAll()

    /**
     * PodcastsRepository reads only the first emission of this stream and then searches it by
     * link.
     */
    @Query("SELECT * from podcast_item")
    fun getAllItemsFlowable(): Flowable<List<PodcastEntity>>
}
