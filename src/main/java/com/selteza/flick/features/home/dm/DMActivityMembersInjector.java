/*
 * Sets the two injectable fields of a DMActivity, presenter and chatTextFormatter, from the
 * providers given at construction. injectMembers reads each provider once per call and hands the
 * values to the static setters. Those setters write the fields directly, so the fields must be
 * visible within this package.
 */
package com.selteza.flick.features.home.dm;

import com.selteza.flick.features.chat.ChatTitleFormatter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DMActivityMembersInjector implements MembersInjector<DMActivity> {
  private final Provider<DMPresenter> presenterProvider;

  private final Provider<ChatTitleFormatter> chatTextFormatterProvider;

  public DMActivityMembersInjector(Provider<DMPresenter> presenterProvider,
      Provider<ChatTitleFormatter> chatTextFormatterProvider) {
    this.presenterProvider = presenterProvider;
    this.chatTextFormatterProvider = chatTextFormatterProvider;
  }

  @Override
  public void injectMembers(DMActivity instance) {
    // Provider values are fetched each time injection runs, not when the injector is built.
    injectPresenter(instance, presenterProvider.get());
    injectChatTitleFormatter(instance, chatTextFormatterProvider.get());
  }

  public static void injectPresenter(DMActivity instance, DMPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectChatTitleFormatter(DMActivity instance, ChatTitleFormatter chatTextFormatter) {
    instance.chatTextFormatter = chatTextFormatter;
  }
}
