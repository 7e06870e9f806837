package com.selteza.flick.features.buypixels;

import dagger.MembersInjector;

public final class BuyPixelsActivityMembersInjector implements MembersInjector<BuyPixelsActivity> {
    /**
     * Writes the field directly, so presenter must stay non-private on the activity.
     */
    public static void injectPresenter(BuyPixelsActivity instance, BuyPixelsPresenter presenter) {
        instance.presenter = presenter;
    }
}
