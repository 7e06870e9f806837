/*
 * Builds GroupRolesPresenter, which needs no dependencies, so the factory is stateless.
 */
package com.selteza.flick.features.grouproles;

import dagger.internal.Factory;

public final class GroupRolesPresenterFactory implements Factory<GroupRolesPresenter> {
  /**
   * A single eagerly created instance, which create() returns on every call.
   */
  private static final GroupRolesPresenterFactory INSTANCE = new GroupRolesPresenterFactory();

  @Override
  public GroupRolesPresenter get() {
    return new GroupRolesPresenter();
  }

  public static GroupRolesPresenterFactory create() {
    return INSTANCE;
  }
}
