/*
 * Builds PollPresenter instances for Dagger from five providers. create and the constructor only
 * store the providers, and get() reads each one and passes the results straight to the presenter.
 * No provider is read before get() runs.
 */
package com.selteza.flick.features.poll;

import com.selteza.flick.data.repository.GroupInviteRepository;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.PollRemoteRepository;
import com.selteza.flick.data.repository.PollRepository;
import com.selteza.flick.features.chat.ChatAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PollPresenterFactory implements Factory<PollPresenter> {
  private final Provider<UserGroupRepository> sessionRepositoryProvider;

  /**
   * Several field names do not match their types; go by the generic type when wiring. This one
   * supplies a PollRemoteRepository.
   */
  private final Provider<PollRemoteRepository> predictionRepositoryProvider;

  private final Provider<PollRepository> pollRepositoryProvider;

  /**
   * Supplies a GroupInviteRepository, the fourth presenter argument, despite the settings name.
   */
  private final Provider<GroupInviteRepository> pollSettingsRepositoryProvider;

  /**
   * Supplies ChatAnalytics, not a presenter; it is the last constructor argument.
   */
  private final Provider<ChatAnalytics> chatPresenterProvider;

  /**
   * Takes the providers in the same order that get() passes their values, so a caller can wire
   * them by position.
   */
  public PollPresenterFactory(Provider<UserGroupRepository> sessionRepositoryProvider,
      Provider<PollRemoteRepository> predictionRepositoryProvider,
      Provider<PollRepository> pollRepositoryProvider,
      Provider<GroupInviteRepository> pollSettingsRepositoryProvider,
      Provider<ChatAnalytics> chatPresenterProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.predictionRepositoryProvider = predictionRepositoryProvider;
    this.pollRepositoryProvider = pollRepositoryProvider;
    this.pollSettingsRepositoryProvider = pollSettingsRepositoryProvider;
    this.chatPresenterProvider = chatPresenterProvider;
  }

  @Override
  public PollPresenter get() {
    // Keep the arguments in the PollPresenter constructor's order: UserGroupRepository,
    // PollRemoteRepository, PollRepository, GroupInviteRepository, ChatAnalytics. Each call asks
    // every provider again and returns a new presenter.
    return new PollPresenter(sessionRepositoryProvider.get(), predictionRepositoryProvider.get(), pollRepositoryProvider.get(), pollSettingsRepositoryProvider.get(), chatPresenterProvider.get());
  }

  /**
   * Static shortcut with the same parameter order as the constructor; it stores the providers and
   * calls none of them.
   */
  public static PollPresenterFactory create(
      Provider<UserGroupRepository> sessionRepositoryProvider,
      Provider<PollRemoteRepository> predictionRepositoryProvider,
      Provider<PollRepository> pollRepositoryProvider,
      Provider<GroupInviteRepository> pollSettingsRepositoryProvider,
      Provider<ChatAnalytics> chatPresenterProvider) {
    return new PollPresenterFactory(sessionRepositoryProvider, predictionRepositoryProvider, pollRepositoryProvider, pollSettingsRepositoryProvider, chatPresenterProvider);
  }
}
