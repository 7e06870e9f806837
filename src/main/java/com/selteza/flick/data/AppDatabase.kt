/*
 * Room database over the podcast_item and episode_item tables, with CommaListCodec converting
 * column types; Room implements the two abstract getters to hand out the DAOs.
 */
package com.selteza.flick.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.selteza.flick.data.model.entities.dao.EpisodeDAO
import com.selteza.flick.data.model.entities.dao.EpisodeEntity
import com.selteza.flick.data.model.entities.dao.PodcastDAO
import com.selteza.flick.data.model.entities.dao.PodcastEntity

/**
 * The app's local database of subscribed podcasts and their episodes. Room's generated
 * AppDatabase_Impl holds the schema (version 1).
 */
@Database(entities = [PodcastEntity::class, EpisodeEntity::class], version = 1)
@TypeConverters(CommaListCodec::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getEpisodeDao(): EpisodeDAO

    abstract fun getPodcastDao(): PodcastDAO

    /**
     * Both deletes run inside one transaction, so either both tables are emptied or neither is;
     * the writable database is opened before the transaction starts.
     */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        runInTransaction {
            db.execSQL("DELETE FROM `podcast_item`")
            db.execSQL("DELETE FROM `episode_item`")
        }
    }
}
