/*
 * Puts the given presenter into the buy-pixels activity's presenter field, overwriting any earlier
 * value.
 */
package com.selteza.flick.features.buypixels;

public final class BuyPixelsActivityMembersInjector {
    public static void injectPresenter(BuyPixelsActivity instance, BuyPixelsPresenter presenter) {
        instance.presenter = presenter;
    }
}
