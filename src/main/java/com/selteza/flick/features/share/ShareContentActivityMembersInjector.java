/*
 * Fills two fields of a ShareContentActivity, its presenter and its ForceUpdateDialog, through
 * separate static methods. injectMembers does nothing, so each setter must be called on its own,
 * and neither one depends on the other having run first.
 */
package com.selteza.flick.features.share;

import com.selteza.flick.features.common.ForceUpdateDialog;

import dagger.MembersInjector;

public final class ShareContentActivityMembersInjector implements MembersInjector<ShareContentActivity> {
  // Members are injected through the static methods below.
  @Override
  public void injectMembers(ShareContentActivity instance) {
  }

  public static void injectPresenter(ShareContentActivity instance, ShareContentPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectForceUpdateDialog(ShareContentActivity instance, ForceUpdateDialog forceUpdateDialog) {
    instance.forceUpdateDialog = forceUpdateDialog;
  }
}
