/*
 * Dagger member injector for ChatsTabFragment: injectMembers takes one presenter from the provider
 * and passes it to the static injectPresenter, which assigns the fragment's presenter field.
 */
package com.selteza.flick.chats.ui.tab;

import com.selteza.flick.chats.tab.ChatsTabFragment;
import com.selteza.flick.features.home.chats.ChatsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the chats tab's presenter, in the package where ConfigPersistentComponentImpl looks for it.
 */
public final class ChatsTabFragmentMembersInjector implements MembersInjector<ChatsTabFragment> {
  private final Provider<ChatsPresenter> presenterProvider;

  public ChatsTabFragmentMembersInjector(Provider<ChatsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ChatsTabFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so a component holding a presenter can set the field without building an injector; the
   * fragment's presenter field must be reachable from this package.
   */
  public static void injectPresenter(ChatsTabFragment instance, ChatsPresenter presenter) {
    instance.presenter = presenter;
  }
}
