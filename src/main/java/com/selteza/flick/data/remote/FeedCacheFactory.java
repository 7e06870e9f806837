/*
 * Hands out a new FirebaseStorageRefs on each get() through one shared INSTANCE, since that class
 * takes no constructor arguments.
 */
package com.selteza.flick.data.remote;

import dagger.internal.Factory;

/**
 * Creates a {@link FirebaseStorageRefs}, which needs no dependency.
 */
public final class FeedCacheFactory implements Factory<FirebaseStorageRefs> {
  private static final FeedCacheFactory INSTANCE = new FeedCacheFactory();

  @Override
  public FirebaseStorageRefs get() {
    return new FirebaseStorageRefs();
  }

  public static FeedCacheFactory getInstance() {
    return INSTANCE;
  }
}
