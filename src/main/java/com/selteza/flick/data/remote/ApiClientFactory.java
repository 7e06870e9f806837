/*
 * Hands out a new PerformanceTracker on each get() through one shared INSTANCE. Each tracker keeps
 * its own trace start times.
 */
package com.selteza.flick.data.remote;

import dagger.internal.Factory;

/**
 * Creates a {@link PerformanceTracker}, which needs no dependency.
 */
public final class ApiClientFactory implements Factory<PerformanceTracker> {
  private static final ApiClientFactory INSTANCE = new ApiClientFactory();

  @Override
  public PerformanceTracker get() {
    return new PerformanceTracker();
  }

  public static ApiClientFactory getInstance() {
    return INSTANCE;
  }
}
