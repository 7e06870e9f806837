/*
 * Room data access for the episode_item table. It offers single and bulk inserts, single and full
 * deletes, and a stream of every stored episode.
 */
package com.selteza.flick.data.model.entities.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface EpisodeDAO {
    /**
     * REPLACE overwrites any existing row with the same episode_track_url primary key instead of
     * failing on the conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEpisode(episodeItem: EpisodeEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(posts: List<EpisodeEntity>)

    @Delete
    fun deleteEpisode(episodeItem: EpisodeEntity)

    @Query("DELETE FROM episode_item")
    fun deleteAll()

    /**
     * Room re-emits the whole list after each change to the table; PodcastsRepository takes only
     * the first emission.
     */
    @Query("SELECT * from episode_item")
    fun getAllItemsFlowable(): Flowable<List<EpisodeEntity>>
}
