/*
 * Puts the given presenter into the add-RSS-feed fragment's presenter field, replacing any earlier
 * value.
 */
package com.selteza.flick.features.addpodcast.addrssfeed;

public final class AddRssFeedFragmentMembersInjector {
    public static void injectPresenter(AddRssFeedFragment instance,
            AddRssFeedPresenter presenter) {
        instance.presenter = presenter;
    }
}
