/*
 * Supplies an Otto Bus from AppModule.provideBus, asked for anew on each get(); a null result
 * throws NullPointerException.
 */
package com.selteza.flick.di.factory;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusFactory implements Factory<Bus> {
  private final AppModule appModule;

  public BusFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public Bus get() {
    return provideBus(appModule);
  }

  public static BusFactory create(AppModule appModule) {
    return new BusFactory(appModule);
  }

  /**
   * Static, so the same lookup can be made without a factory object.
   */
  public static Bus provideBus(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
