/*
 * Injects the two fields LaunchActivity needs: a LaunchPresenter into presenter and a
 * ForceUpdateDialog into updateAppHelper. injectMembers fetches one object from each provider per
 * call. Each static helper assigns a single field and can be used on its own.
 */
package com.selteza.flick.features.launch;

import com.selteza.flick.features.common.ForceUpdateDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivityMembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<LaunchPresenter> presenterProvider;
  private final Provider<ForceUpdateDialog> updateAppHelperProvider;

  public LaunchActivityMembersInjector(Provider<LaunchPresenter> presenterProvider,
      Provider<ForceUpdateDialog> updateAppHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.updateAppHelperProvider = updateAppHelperProvider;
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    // injectForceUpdateDialog assigns updateAppHelper. The presenter is set before it.
    injectForceUpdateDialog(instance, updateAppHelperProvider.get());
  }

  public static void injectPresenter(LaunchActivity instance, LaunchPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * The parameter is typed ForceUpdateDialog and is written unchanged into the activity field of
   * the same name.
   */
  public static void injectForceUpdateDialog(LaunchActivity instance, ForceUpdateDialog updateAppHelper) {
    instance.updateAppHelper = updateAppHelper;
  }
}
