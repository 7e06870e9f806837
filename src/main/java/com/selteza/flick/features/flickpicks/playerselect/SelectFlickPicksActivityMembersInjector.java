/*
 * Injects a FlickPicksPlayerSelectPresenter into a SelectFlickPicksActivity. The presenter comes
 * straight from the stored provider on each injectMembers call, so whether the activity gets a new
 * or shared presenter depends on that provider's binding; injectPresenter just assigns the field.
 */
package com.selteza.flick.features.flickpicks.playerselect;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectFlickPicksActivityMembersInjector implements MembersInjector<SelectFlickPicksActivity> {
  private final Provider<FlickPicksPlayerSelectPresenter> presenterProvider;

  public SelectFlickPicksActivityMembersInjector(
      Provider<FlickPicksPlayerSelectPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SelectFlickPicksActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SelectFlickPicksActivity instance,
      FlickPicksPlayerSelectPresenter presenter) {
    instance.presenter = presenter;
  }
}
