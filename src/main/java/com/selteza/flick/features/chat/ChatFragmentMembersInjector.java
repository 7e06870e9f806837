/*
 * Puts a ChatPresenter from the injection subpackage into the chat fragment's presenter field.
 */
package com.selteza.flick.features.chat;

import com.selteza.flick.features.chat.injection.ChatPresenter;

public final class ChatFragmentMembersInjector {
    public static void injectPresenter(ChatFragment instance, ChatPresenter presenter) {
        instance.presenter = presenter;
    }
}
