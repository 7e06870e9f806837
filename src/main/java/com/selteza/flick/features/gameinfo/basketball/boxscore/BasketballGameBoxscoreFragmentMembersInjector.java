/*
 * Dagger members-injector for BasketballGameBoxscoreFragment: injectMembers delegates to the
 * static injectPresenter, which sets the fragment's presenter field directly, so the field must be
 * visible from this package.
 */
package com.selteza.flick.features.gameinfo.basketball.boxscore;

import dagger.MembersInjector;

public final class BasketballGameBoxscoreFragmentMembersInjector implements MembersInjector<BasketballGameBoxscoreFragment> {

    public void injectMembers(BasketballGameBoxscoreFragment instance) {
        BasketballGameBoxscoreFragmentMembersInjector.injectPresenter(instance, null);
    }
    public static void injectPresenter(BasketballGameBoxscoreFragment instance, BasketballGameBoxscorePresenter presenter) {
        instance.presenter = presenter;
    }
}
