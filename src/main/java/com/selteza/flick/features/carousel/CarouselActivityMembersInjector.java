/*
 * Puts the given presenter into the carousel activity's presenter field, overwriting any earlier
 * value.
 */
package com.selteza.flick.features.carousel;

public final class CarouselActivityMembersInjector {
    public static void injectPresenter(CarouselActivity instance, CarouselPresenter presenter) {
        instance.presenter = presenter;
    }
}
