/*
 * Builds ShareContentPresenter instances from seven providers stored at construction. create is a
 * static shortcut for the constructor. get pulls one value from each provider and passes them by
 * position to the presenter's constructor. Each get call constructs a new presenter, and whether
 * its dependencies are shared depends on what the providers return. No provider is read until get
 * runs, so building the factory creates no repository.
 */
package com.selteza.flick.features.share;

import com.selteza.flick.data.repository.FileUploadRepository;
import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.GroupRoleManager;
import com.selteza.flick.data.repository.MessageRepository;
import com.selteza.flick.features.chat.ChatAnalytics;
import com.selteza.flick.features.chat.MessageFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareContentPresenterFactory implements Factory<ShareContentPresenter> {
  /**
   * Supplies the UserGroupRepository passed as the presenter's first constructor argument.
   */
  private final Provider<UserGroupRepository> contentProvider;

  private final Provider<GroupRoleManager> shareRepositoryProvider;

  private final Provider<FileUploadRepository> userRepositoryProvider;

  private final Provider<MessageRepository> cacheRepositoryProvider;

  private final Provider<FriendUserRepository> pollRepositoryProvider;

  private final Provider<ChatAnalytics> chatManagerProvider;

  private final Provider<MessageFactory> chatConnectionProvider;

  public ShareContentPresenterFactory(Provider<UserGroupRepository> contentProvider,
      Provider<GroupRoleManager> shareRepositoryProvider,
      Provider<FileUploadRepository> userRepositoryProvider,
      Provider<MessageRepository> cacheRepositoryProvider,
      Provider<FriendUserRepository> pollRepositoryProvider,
      Provider<ChatAnalytics> chatManagerProvider,
      Provider<MessageFactory> chatConnectionProvider) {
    this.contentProvider = contentProvider;
    this.shareRepositoryProvider = shareRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.pollRepositoryProvider = pollRepositoryProvider;
    this.chatManagerProvider = chatManagerProvider;
    this.chatConnectionProvider = chatConnectionProvider;
  }

  /**
   * Forwards its seven providers to the constructor in the same order and adds no checks, so a
   * null provider only surfaces as a NullPointerException when get runs.
   */
  public static ShareContentPresenterFactory create(
      Provider<UserGroupRepository> contentProvider,
      Provider<GroupRoleManager> shareRepositoryProvider,
      Provider<FileUploadRepository> userRepositoryProvider,
      Provider<MessageRepository> cacheRepositoryProvider,
      Provider<FriendUserRepository> pollRepositoryProvider,
      Provider<ChatAnalytics> chatManagerProvider,
      Provider<MessageFactory> chatConnectionProvider) {
    return new ShareContentPresenterFactory(
        contentProvider,
        shareRepositoryProvider,
        userRepositoryProvider,
        cacheRepositoryProvider,
        pollRepositoryProvider,
        chatManagerProvider,
        chatConnectionProvider);
  }

  /**
   * Arguments are positional and follow the order the providers were given to the constructor.
   * Changing ShareContentPresenter's parameter order therefore requires reordering these calls to
   * match.
   */
  @Override
  public ShareContentPresenter get() {
    return new ShareContentPresenter(
        contentProvider.get(),
        shareRepositoryProvider.get(),
        userRepositoryProvider.get(),
        cacheRepositoryProvider.get(),
        pollRepositoryProvider.get(),
        chatManagerProvider.get(),
        chatConnectionProvider.get());
  }
}
