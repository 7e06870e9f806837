/*
 * Hands out a new RemoteConfigManager on each get() through one shared INSTANCE, because the
 * manager takes no constructor arguments.
 */
package com.selteza.flick.data.remote;

import dagger.internal.Factory;

/**
 * Creates a {@link RemoteConfigManager}, which needs no dependency.
 */
public final class PodcastRepositoryFactory implements Factory<RemoteConfigManager> {
  private static final PodcastRepositoryFactory INSTANCE = new PodcastRepositoryFactory();

  @Override
  public RemoteConfigManager get() {
    return new RemoteConfigManager();
  }

  public static PodcastRepositoryFactory getInstance() {
    return INSTANCE;
  }
}
