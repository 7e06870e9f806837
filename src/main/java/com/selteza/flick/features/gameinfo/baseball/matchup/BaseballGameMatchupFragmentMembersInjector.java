/*
 * Dagger members-injector for BaseballGameMatchupFragment: injectMembers routes through the static
 * injectPresenter, which assigns the fragment's presenter field directly, so the field needs
 * package visibility.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup;

import dagger.MembersInjector;

public final class BaseballGameMatchupFragmentMembersInjector implements MembersInjector<BaseballGameMatchupFragment> {

    public void injectMembers(BaseballGameMatchupFragment instance) {
        BaseballGameMatchupFragmentMembersInjector.injectPresenter(instance, null);
    }
    public static void injectPresenter(BaseballGameMatchupFragment instance, BaseballGameMatchupPresenter presenter) {
        instance.presenter = presenter;
    }
}
