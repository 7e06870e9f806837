/*
 * Hands out a new DynamicLinkProvider on each get() through one shared INSTANCE; the provider
 * needs no constructor arguments.
 */
package com.selteza.flick.data.remote;

import dagger.internal.Factory;

/**
 * Creates a {@link DynamicLinkProvider}, which needs no dependency.
 */
public final class RemoteConfigFactory implements Factory<DynamicLinkProvider> {
  private static final RemoteConfigFactory INSTANCE = new RemoteConfigFactory();

  @Override
  public DynamicLinkProvider get() {
    return new DynamicLinkProvider();
  }

  public static RemoteConfigFactory getInstance() {
    return INSTANCE;
  }
}
