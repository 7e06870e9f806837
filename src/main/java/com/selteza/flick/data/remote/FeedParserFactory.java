/*
 * Hands out a new FirestoreRemoteDataSource on each get() through one shared INSTANCE, because the
 * data source takes no constructor arguments.
 */
package com.selteza.flick.data.remote;

import dagger.internal.Factory;

/**
 * Creates a {@link FirestoreRemoteDataSource}, which needs no dependency.
 */
public final class FeedParserFactory implements Factory<FirestoreRemoteDataSource> {
  private static final FeedParserFactory INSTANCE = new FeedParserFactory();

  @Override
  public FirestoreRemoteDataSource get() {
    return new FirestoreRemoteDataSource();
  }

  public static FeedParserFactory getInstance() {
    return INSTANCE;
  }
}
