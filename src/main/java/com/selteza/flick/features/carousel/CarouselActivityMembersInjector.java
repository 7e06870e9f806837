package com.selteza.flick.features.carousel;

import dagger.MembersInjector;

public final class CarouselActivityMembersInjector implements MembersInjector<CarouselActivity> {
    /**
     * Writes the field directly, so presenter must stay non-private on the activity.
     */
    public static void injectPresenter(CarouselActivity instance, CarouselPresenter presenter) {
        instance.presenter = presenter;
    }
}
