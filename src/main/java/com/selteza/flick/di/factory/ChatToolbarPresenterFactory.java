/*
 * Builds the chat toolbar presenter for injection by handing its work to a ChatModule. Callers get
 * the factory through create() or the constructor. Each get() then resolves one value from each of
 * the six providers and passes them, with the module, to the static provideToolbarPresenter. That
 * method calls ChatModule.createToolbarPresenter and rejects a null result. The module and
 * providers are fixed at construction, so the module's conversation decides the presenter type for
 * every call.
 */
package com.selteza.flick.di.factory;

import com.selteza.flick.data.repository.ConversationRepository;
import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.MessageRepository;
import com.selteza.flick.features.chat.ChatState;
import com.selteza.flick.features.chat.ChatTitleFormatter;
import com.selteza.flick.features.chat.injection.ChatToolbarPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ChatToolbarPresenter, not a repository. It passes four repositories, a
 * ChatTitleFormatter and a ChatState to ChatModule.createToolbarPresenter.
 */
public final class ChatToolbarPresenterFactory implements Factory<ChatToolbarPresenter> {
  /**
   * Its conversation, set when the module was built, picks the presenter subclass, so every get()
   * on one factory yields the same presenter type.
   */
  private final ChatModule chatModule;

  /**
   * Only the DirectChat branch of createToolbarPresenter uses this repository, yet get() resolves
   * it on every call.
   */
  private final Provider<ConversationRepository> chatRemoteSourceProvider;

  /**
   * Only the GlobalChannel branch uses this FriendUserRepository; the other branches ignore the
   * resolved value.
   */
  private final Provider<FriendUserRepository> chatLocalSourceProvider;

  /**
   * Every branch of createToolbarPresenter, the fallback included, receives this
   * UserGroupRepository.
   */
  private final Provider<UserGroupRepository> chatDaoProvider;

  private final Provider<MessageRepository> chatSyncerProvider;

  private final Provider<ChatTitleFormatter> chatPresenterProvider;

  private final Provider<ChatState> chatViewModelProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory resolves no
   * dependency until get().
   */
  public ChatToolbarPresenterFactory(ChatModule chatModule,
      Provider<ConversationRepository> chatRemoteSourceProvider,
      Provider<FriendUserRepository> chatLocalSourceProvider,
      Provider<UserGroupRepository> chatDaoProvider,
      Provider<MessageRepository> chatSyncerProvider,
      Provider<ChatTitleFormatter> chatPresenterProvider,
      Provider<ChatState> chatViewModelProvider) {
    this.chatModule = chatModule;
    this.chatRemoteSourceProvider = chatRemoteSourceProvider;
    this.chatLocalSourceProvider = chatLocalSourceProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.chatSyncerProvider = chatSyncerProvider;
    this.chatPresenterProvider = chatPresenterProvider;
    this.chatViewModelProvider = chatViewModelProvider;
  }

  @Override
  public ChatToolbarPresenter get() {
    // Each call fetches all six dependencies from their providers, left to right, before the
    // presenter is built. Nothing is cached between calls.
    return provideToolbarPresenter(chatModule, chatRemoteSourceProvider.get(), chatLocalSourceProvider.get(), chatDaoProvider.get(), chatSyncerProvider.get(), chatPresenterProvider.get(), chatViewModelProvider.get());
  }

  /**
   * Works the same as the constructor, taking the arguments in the same order that get() later
   * uses.
   */
  public static ChatToolbarPresenterFactory create(ChatModule chatModule,
      Provider<ConversationRepository> chatRemoteSourceProvider,
      Provider<FriendUserRepository> chatLocalSourceProvider,
      Provider<UserGroupRepository> chatDaoProvider, Provider<MessageRepository> chatSyncerProvider,
      Provider<ChatTitleFormatter> chatPresenterProvider,
      Provider<ChatState> chatViewModelProvider) {
    return new ChatToolbarPresenterFactory(chatModule, chatRemoteSourceProvider, chatLocalSourceProvider, chatDaoProvider, chatSyncerProvider, chatPresenterProvider, chatViewModelProvider);
  }

  /**
   * Parameter names follow the fields, not the types: chatDao is a UserGroupRepository and
   * chatPresenter is a ChatTitleFormatter. A null result throws NullPointerException.
   */
  public static ChatToolbarPresenter provideToolbarPresenter(ChatModule instance,
      ConversationRepository chatRemoteSource, FriendUserRepository chatLocalSource,
      UserGroupRepository chatDao, MessageRepository chatSyncer, ChatTitleFormatter chatPresenter,
      ChatState chatViewModel) {
    // Arguments follow createToolbarPresenter's order: the conversation, friend-user, group and
    // message repositories, then the formatter and the state.
    return Preconditions.checkNotNull(instance.createToolbarPresenter(chatRemoteSource, chatLocalSource, chatDao, chatSyncer, chatPresenter, chatViewModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
