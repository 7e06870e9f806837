/*
 * Assigns a SignUpPresenter to a SignupActivity's presenter field. Only the static method does
 * anything, because injectMembers is empty.
 */
package com.selteza.flick.features.signup;

import dagger.MembersInjector;

public final class SignupActivityMembersInjector implements MembersInjector<SignupActivity> {
    // Members are injected through the static method below.
    @Override
    public void injectMembers(SignupActivity instance) {
    }

    public static void injectPresenter(SignupActivity instance, SignUpPresenter presenter) {
        instance.presenter = presenter;
    }
}
