package com.selteza.flick.data.model.entities.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A stored podcast episode, a row of `episode_item`. */
@Entity(tableName = "episode_item")
data class EpisodeEntity(
    val title: String?,
    val description: String?,
    val image: String?,
    @ColumnInfo(name = "feed_image") val feedImage: String?,
    @PrimaryKey @ColumnInfo(name = "episode_track_url") val episodeTrackURL: String?,
    @ColumnInfo(name = "episode_link_url") val episodeLinkURL: String?,
    @ColumnInfo(name = "pub_date") val pubDate: String?,
    val duration: String?
)
