package com.selteza.flick.data.remote;

import dagger.internal.Factory;

/**
 * Creates a {@link AuthWrapper}, which needs no dependency.
 */
public final class XmlParserFactory implements Factory<AuthWrapper> {
  private static final XmlParserFactory INSTANCE = new XmlParserFactory();

  @Override
  public AuthWrapper get() {
    return new AuthWrapper();
  }

  public static XmlParserFactory getInstance() {
    return INSTANCE;
  }
}
