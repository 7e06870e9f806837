/*
 * Dagger members-injector for BasketballGameMatchupFragment: injectMembers goes through the static
 * injectPresenter, which writes the fragment's presenter field directly, so the field must be
 * package-visible.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup;

import dagger.MembersInjector;

public final class BasketballGameMatchupFragmentMembersInjector implements MembersInjector<BasketballGameMatchupFragment> {

    public void injectMembers(BasketballGameMatchupFragment instance) {
        BasketballGameMatchupFragmentMembersInjector.injectPresenter(instance, null);
    }
    public static void injectPresenter(BasketballGameMatchupFragment instance, BasketballGameMatchupPresenter presenter) {
        instance.presenter = presenter;
    }
}
