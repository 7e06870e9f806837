/*
 * Hands the given PollPresenter to the PollActivity's presenter field.
 */
package com.selteza.flick.features.poll;

public final class PollActivityMembersInjector {
  public static void injectPresenter(PollActivity instance, PollPresenter presenter) {
    instance.presenter = presenter;
  }
}
