/*
 * Produces UserHomeViewModel instances with no dependencies.
 */
package com.selteza.flick.features.userhome;

import dagger.internal.Factory;

public final class UserHomeViewModelFactory implements Factory<UserHomeViewModel> {
  /**
   * Holds no state, so create() shares one instance; get() still builds a new view model each
   * call.
   */
  private static final UserHomeViewModelFactory INSTANCE = new UserHomeViewModelFactory();

  public static UserHomeViewModelFactory create() {
    return INSTANCE;
  }

  @Override
  public UserHomeViewModel get() {
    return new UserHomeViewModel();
  }
}
