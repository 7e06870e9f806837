/*
 * Heading row of the podcast list, with text resource and back action.
 */
package com.selteza.flick.features.home.podcast

data class PodcastListHeadingEntity(
    val headingTextResId: Int,
    val onBackClicked: () -> Unit
) : PodcastListItem(PodcastItemType.HEADING)
