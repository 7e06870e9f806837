/*
 * Lets Dagger set an AttachmentSelectorView's chatPresenter. injectMembers leaves the view
 * untouched, so the field is set only when injectPresenter is called.
 */
package com.selteza.flick.features.chat.views;

import com.selteza.flick.features.chat.injection.ChatPresenter;

import dagger.MembersInjector;

public final class AttachmentSelectorViewMembersInjector implements MembersInjector<AttachmentSelectorView> {

   @Override
   public void injectMembers(AttachmentSelectorView instance) {
      // Injection goes through the static helper below.
   }

   /**
    * Assigns the field directly, which relies on chatPresenter being reachable from this package.
    */
   public static void injectPresenter(AttachmentSelectorView paramAttachmentSelectorView, ChatPresenter paramChatPresenter) {
      paramAttachmentSelectorView.chatPresenter = paramChatPresenter;
   }
}
