/*
 * Puts the given presenter into the search-podcast fragment's presenter field, replacing any
 * earlier value.
 */
package com.selteza.flick.features.addpodcast.searchpodcast;

public final class SearchPodcastFragmentMembersInjector {
    public static void injectPresenter(SearchPodcastFragment instance, SearchPodcastPresenter presenter) {
        instance.presenter = presenter;
    }
}
