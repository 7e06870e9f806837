/*
 * Dagger members-injector for NFLBoxScoreFragment: injectMembers delegates to the static
 * injectPresenter, which assigns the fragment's presenter field directly.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore;

import dagger.MembersInjector;

public final class NFLBoxScoreFragmentMembersInjector implements MembersInjector<NFLBoxScoreFragment> {
    public void injectMembers(NFLBoxScoreFragment instance) {
        injectPresenter(instance, null);
    }

    public static void injectPresenter(NFLBoxScoreFragment instance, NFLBoxScorePresenter presenter) {
        instance.presenter = presenter;
    }
}
