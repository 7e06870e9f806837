package com.selteza.flick.features.addpodcast.addrssfeed;

import dagger.MembersInjector;

public final class AddRssFeedMembersInjector implements MembersInjector<AddRssFeedFragment> {
    /**
     * Writes the field directly, so presenter must stay non-private on the fragment.
     */
    public static void injectPresenter(AddRssFeedFragment instance,
            AddRssFeedPresenter2 presenter) {
        instance.presenter = presenter;
    }
}
