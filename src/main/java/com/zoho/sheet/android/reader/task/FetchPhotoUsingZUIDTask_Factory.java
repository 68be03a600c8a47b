/*
 * Builds FetchPhotoUsingZUIDTask objects for Dagger. get creates the task with its no-argument
 * constructor through newInstance, then sets its one dependency through the static setter in
 * FetchPhotoUsingZUIDTask_MembersInjector. create only wraps the given provider, so nothing is
 * resolved until get is called.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.FetchPhotoUsingZUIDService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchPhotoUsingZUIDTask_Factory implements Factory<FetchPhotoUsingZUIDTask> {
  private final Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider;

  public FetchPhotoUsingZUIDTask_Factory(
      Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider) {
    this.fetchPhotoUsingZUIDServiceProvider = fetchPhotoUsingZUIDServiceProvider;
  }

  @Override
  public FetchPhotoUsingZUIDTask get() {
    FetchPhotoUsingZUIDTask instance = newInstance();
    // The service is taken from the provider on each get, so every new task receives whatever the
    // provider returns at that moment.
    FetchPhotoUsingZUIDTask_MembersInjector.injectFetchPhotoUsingZUIDService(instance, fetchPhotoUsingZUIDServiceProvider.get());
    return instance;
  }

  public static FetchPhotoUsingZUIDTask_Factory create(
      Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider) {
    return new FetchPhotoUsingZUIDTask_Factory(fetchPhotoUsingZUIDServiceProvider);
  }

  public static FetchPhotoUsingZUIDTask newInstance() {
    return new FetchPhotoUsingZUIDTask();
  }
}
