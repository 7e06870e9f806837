/*
 * Assembles the chat screen's ChatPresenter from a DataSources, six presenter objects and a
 * ChatState by handing them to ChatModule.createChatPresenter. The constructor only stores nine
 * references and resolves nothing. When get() runs, each provider is asked in parameter order and
 * the results go straight to the module method. A null presenter from the module throws
 * NullPointerException. Each dependency has a different type, so putting a provider in the wrong
 * constructor slot fails to compile rather than silently mixing them up.
 */
package com.selteza.flick.di.factory;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.features.chat.ChatState;
import com.selteza.flick.features.chat.injection.ChatMessageActionsPresenter;
import com.selteza.flick.features.chat.injection.ChatMessagePresenter;
import com.selteza.flick.features.chat.injection.ChatMessageSendingPresenter;
import com.selteza.flick.features.chat.injection.ChatPresenter;
import com.selteza.flick.features.chat.injection.ChatToolbarPresenter;
import com.selteza.flick.features.chat.injection.MessageTimestampPresenter;
import com.selteza.flick.features.chat.injection.ReactionsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ChatPresenter through ChatModule.createChatPresenter. It passes a DataSources, six
 * presenters and a ChatState. Read each provider field by its type, not its name:
 * chatHistoryProvider yields ChatMessageSendingPresenter, and chatPresenterProvider yields
 * ChatState.
 */
public final class ChatPresenterFactory implements Factory<ChatPresenter> {
  private final ChatModule chatModule;

  private final Provider<DataSources> dataRepositoryProvider;

  private final Provider<ChatMessageSendingPresenter> chatHistoryProvider;

  /**
   * Yields the ChatToolbarPresenter, despite the sender name.
   */
  private final Provider<ChatToolbarPresenter> chatSenderProvider;

  /**
   * Yields the ChatMessagePresenter, not an event source.
   */
  private final Provider<ChatMessagePresenter> chatEventSourceProvider;

  /**
   * Yields the ChatMessageActionsPresenter, not a notifier.
   */
  private final Provider<ChatMessageActionsPresenter> chatNotifierProvider;

  /**
   * Yields the MessageTimestampPresenter, not a store.
   */
  private final Provider<MessageTimestampPresenter> chatStoreProvider;

  /**
   * Yields the ReactionsPresenter, not a session store.
   */
  private final Provider<ReactionsPresenter> chatSessionStoreProvider;

  private final Provider<ChatState> chatPresenterProvider;

  public ChatPresenterFactory(ChatModule chatModule,
      Provider<DataSources> dataRepositoryProvider,
      Provider<ChatMessageSendingPresenter> chatHistoryProvider,
      Provider<ChatToolbarPresenter> chatSenderProvider,
      Provider<ChatMessagePresenter> chatEventSourceProvider,
      Provider<ChatMessageActionsPresenter> chatNotifierProvider,
      Provider<MessageTimestampPresenter> chatStoreProvider,
      Provider<ReactionsPresenter> chatSessionStoreProvider,
      Provider<ChatState> chatPresenterProvider) {
    this.chatModule = chatModule;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.chatHistoryProvider = chatHistoryProvider;
    this.chatSenderProvider = chatSenderProvider;
    this.chatEventSourceProvider = chatEventSourceProvider;
    this.chatNotifierProvider = chatNotifierProvider;
    this.chatStoreProvider = chatStoreProvider;
    this.chatSessionStoreProvider = chatSessionStoreProvider;
    this.chatPresenterProvider = chatPresenterProvider;
  }

  @Override
  public ChatPresenter get() {
    // Each call resolves all eight providers afresh, left to right, before calling the module; if
    // a provider throws, the remaining ones are not asked and createChatPresenter never runs.
    return provideChatPresenter(chatModule, dataRepositoryProvider.get(), chatHistoryProvider.get(), chatSenderProvider.get(), chatEventSourceProvider.get(), chatNotifierProvider.get(), chatStoreProvider.get(), chatSessionStoreProvider.get(), chatPresenterProvider.get());
  }

  public static ChatPresenterFactory create(ChatModule chatModule,
      Provider<DataSources> dataRepositoryProvider,
      Provider<ChatMessageSendingPresenter> chatHistoryProvider,
      Provider<ChatToolbarPresenter> chatSenderProvider,
      Provider<ChatMessagePresenter> chatEventSourceProvider,
      Provider<ChatMessageActionsPresenter> chatNotifierProvider,
      Provider<MessageTimestampPresenter> chatStoreProvider,
      Provider<ReactionsPresenter> chatSessionStoreProvider,
      Provider<ChatState> chatPresenterProvider) {
    return new ChatPresenterFactory(chatModule, dataRepositoryProvider, chatHistoryProvider, chatSenderProvider, chatEventSourceProvider, chatNotifierProvider, chatStoreProvider, chatSessionStoreProvider, chatPresenterProvider);
  }

  /**
   * The parameter names follow the misleading field names, so read each parameter by its type; the
   * static form lets a caller pass objects it has already built.
   */
  public static ChatPresenter provideChatPresenter(ChatModule instance,
      DataSources dataRepository, ChatMessageSendingPresenter chatHistory,
      ChatToolbarPresenter chatSender, ChatMessagePresenter chatEventSource,
      ChatMessageActionsPresenter chatNotifier, MessageTimestampPresenter chatStore,
      ReactionsPresenter chatSessionStore, ChatState chatPresenter) {
    return Preconditions.checkNotNull(instance.createChatPresenter(dataRepository, chatHistory, chatSender, chatEventSource, chatNotifier, chatStore, chatSessionStore, chatPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
