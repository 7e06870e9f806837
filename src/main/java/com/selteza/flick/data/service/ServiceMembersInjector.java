/*
 * Gives the push-message service its DataSources: injectMembers resolves the provider on each call
 * and passes the result to the static injectDataManager. That method writes the service's lateinit
 * field, which must be set before onMessageReceived reads it, or Kotlin throws.
 */
package com.selteza.flick.data.service;

import com.selteza.flick.data.DataSources;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the data manager of the push-message service.
 */
public final class ServiceMembersInjector implements MembersInjector<FlickFcmListenerService> {
  private final Provider<DataSources> dataManagerProvider;

  public ServiceMembersInjector(Provider<DataSources> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(FlickFcmListenerService instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Writes the Kotlin property directly, which works because it has no visibility modifier and so
   * is public.
   */
  public static void injectDataManager(FlickFcmListenerService instance, DataSources dataManager) {
    instance.dataManager = dataManager;
  }
}
