/*
 * Base type for podcast list rows, each tagged with a PodcastItemType.
 */
package com.selteza.flick.features.home.podcast

sealed class PodcastListItem(val type: PodcastItemType)
