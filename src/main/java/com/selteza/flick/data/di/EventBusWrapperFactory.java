/*
 * Dagger factory that builds a new EventBusWrapper on each get(), around whatever Otto Bus the bus
 * provider returns at that call.
 */
package com.selteza.flick.data.di;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventBusWrapperFactory implements Factory<EventBusWrapper> {
  private final Provider<com.squareup.otto.Bus> bus;

  public EventBusWrapperFactory(Provider<com.squareup.otto.Bus> bus) {
    this.bus = bus;
  }

  @Override
  public EventBusWrapper get() {
    return new EventBusWrapper(bus.get());
  }

  public static EventBusWrapperFactory create(Provider<com.squareup.otto.Bus> bus) {
    return new EventBusWrapperFactory(bus);
  }
}
