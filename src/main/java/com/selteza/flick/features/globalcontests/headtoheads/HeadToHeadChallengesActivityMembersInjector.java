/*
 * Assigns the supplied presenter to the head-to-head challenges activity's presenter field.
 */
package com.selteza.flick.features.globalcontests.headtoheads;

public final class HeadToHeadChallengesActivityMembersInjector {
    public static void injectPresenter(HeadToHeadChallengesActivity instance, HeadToHeadChallengesPresenter presenter) {
        instance.presenter = presenter;
    }
}
