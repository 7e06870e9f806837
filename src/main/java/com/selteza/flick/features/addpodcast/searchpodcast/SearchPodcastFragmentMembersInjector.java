package com.selteza.flick.features.addpodcast.searchpodcast;

import dagger.MembersInjector;

public final class SearchPodcastFragmentMembersInjector implements MembersInjector<SearchPodcastFragment> {
    /**
     * Writes the field directly, so presenter must stay non-private on the fragment.
     */
    public static void injectPresenter(SearchPodcastFragment instance, SearchPodcastPresenter presenter) {
        instance.presenter = presenter;
    }
}
