/*
 * Sets a SetAvatarActivity's presenter field from the given SetAvatarPresenter. Only the static
 * injectPresenter does any work, because injectMembers is empty.
 */
package com.selteza.flick.features.signup;

import dagger.MembersInjector;

public final class SetAvatarActivityMembersInjector implements MembersInjector<SetAvatarActivity> {
    // Members are injected through the static method below.
    @Override
    public void injectMembers(SetAvatarActivity instance) {
    }

    public static void injectPresenter(SetAvatarActivity instance, SetAvatarPresenter presenter) {
        instance.presenter = presenter;
    }
}
