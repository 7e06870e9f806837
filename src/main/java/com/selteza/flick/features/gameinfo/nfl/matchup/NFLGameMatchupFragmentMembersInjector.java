package com.selteza.flick.features.gameinfo.nfl.matchup;

import dagger.MembersInjector;

/**
 * Dagger members-injector for the NFL matchup fragment. The field is typed as
 * NFLGameMatchupPresenter.
 */
public final class NFLGameMatchupFragmentMembersInjector implements MembersInjector<NFLGameMatchupFragment> {

    public void injectMembers(NFLGameMatchupFragment instance) {
        NFLGameMatchupFragmentMembersInjector.injectPresenter(instance, null);
    }
    /**
     * Direct field write, so presenter must stay non-private in this package.
     */
    public static void injectPresenter(NFLGameMatchupFragment instance, NFLGameMatchupPresenter presenter) {
        instance.presenter = presenter;
    }
}
