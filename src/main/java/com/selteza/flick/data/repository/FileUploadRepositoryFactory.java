/*
 * Creates FileUploadRepository objects for Dagger from one stored DataSources provider, which is
 * resolved only when get() is called.
 */
package com.selteza.flick.data.repository;

import com.selteza.flick.data.DataSources;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FileUploadRepository, which needs only DataSources.
 */
public final class FileUploadRepositoryFactory implements Factory<FileUploadRepository> {
  private final Provider<DataSources> repository;

  /**
   * Stores the provider without calling it, so constructing the factory does no lookup.
   */
  public FileUploadRepositoryFactory(Provider<DataSources> repository) {
    this.repository = repository;
  }

  @Override
  public FileUploadRepository get() {
    // Each call returns a new instance.
    return new FileUploadRepository(repository.get());
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static FileUploadRepositoryFactory create(Provider<DataSources> repository) {
    return new FileUploadRepositoryFactory(repository);
  }
}
