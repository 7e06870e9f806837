/*
 * Enumerates three item kinds: heading, switch and episode.
 */
package com.selteza.flick.features.home.podcast;

public enum PodcastItemType {
    HEADING, SWITCH, EPISODE
}
