/*
 * Sets the fetchPhotoUsingZUIDService field on an existing FetchPhotoUsingZUIDTask. injectMembers
 * is the instance path, which reads the stored provider. The static method is the shared
 * assignment step, called both from injectMembers and from FetchPhotoUsingZUIDTask_Factory.get.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.FetchPhotoUsingZUIDService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchPhotoUsingZUIDTask_MembersInjector implements MembersInjector<FetchPhotoUsingZUIDTask> {
  private final Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider;

  public FetchPhotoUsingZUIDTask_MembersInjector(
      Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider) {
    this.fetchPhotoUsingZUIDServiceProvider = fetchPhotoUsingZUIDServiceProvider;
  }

  public static MembersInjector<FetchPhotoUsingZUIDTask> create(
      Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider) {
    return new FetchPhotoUsingZUIDTask_MembersInjector(fetchPhotoUsingZUIDServiceProvider);
  }

  /**
   * Calls the provider on every invocation, so injecting the same task twice replaces its service
   * with a second value from the provider.
   */
  @Override
  public void injectMembers(FetchPhotoUsingZUIDTask instance) {
    injectFetchPhotoUsingZUIDService(instance, fetchPhotoUsingZUIDServiceProvider.get());
  }

  /**
   * Plain field assignment with no checks. The field must stay visible to this package, and a null
   * service is stored without complaint.
   */
  public static void injectFetchPhotoUsingZUIDService(FetchPhotoUsingZUIDTask instance,
      FetchPhotoUsingZUIDService fetchPhotoUsingZUIDService) {
    instance.fetchPhotoUsingZUIDService = fetchPhotoUsingZUIDService;
  }
}
