package com.selteza.flick.features.chat;

import com.selteza.flick.features.chat.injection.ChatPresenter;

import dagger.MembersInjector;

public final class ChatFragmentMembersInjector implements MembersInjector<ChatFragment> {
    public static void injectPresenter(ChatFragment instance, ChatPresenter presenter) {
        instance.presenter = presenter;
    }
}
