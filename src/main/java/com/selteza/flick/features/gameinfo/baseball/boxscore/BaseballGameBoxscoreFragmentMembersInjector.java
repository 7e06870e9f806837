/*
 * Dagger members-injector for BaseballGameBoxscoreFragment: injectMembers delegates to the static
 * injectPresenter, which writes the fragment's presenter field directly, so that field must be
 * visible from this package.
 */
package com.selteza.flick.features.gameinfo.baseball.boxscore;

import dagger.MembersInjector;

public final class BaseballGameBoxscoreFragmentMembersInjector implements MembersInjector<BaseballGameBoxscoreFragment> {

    public void injectMembers(BaseballGameBoxscoreFragment instance) {
        injectPresenter(instance, null);
    }
    /**
     * Assigns the argument as given, with no check, replacing whatever presenter the fragment held
     * before.
     */
    public static void injectPresenter( BaseballGameBoxscoreFragment instance,
                                        BaseballGameBoxscorePresenter presenter) {
        instance.presenter = presenter;
    }
}
