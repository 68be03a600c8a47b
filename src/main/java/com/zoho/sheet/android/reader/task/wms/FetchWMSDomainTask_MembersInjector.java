/*
 * Sets the fetchWMSDomainService field of a FetchWMSDomainTask that already exists. injectMembers
 * asks the provider for a service on every call, and the static injectFetchWMSDomainService
 * assigns a given service; the matching factory's get() also calls that static method.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchWMSDomainTask_MembersInjector implements MembersInjector<FetchWMSDomainTask> {
  private final Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider;

  public FetchWMSDomainTask_MembersInjector(
      Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider) {
    this.fetchWMSDomainServiceProvider = fetchWMSDomainServiceProvider;
  }

  public static MembersInjector<FetchWMSDomainTask> create(
      Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider) {
    return new FetchWMSDomainTask_MembersInjector(fetchWMSDomainServiceProvider);
  }

  @Override
  public void injectMembers(FetchWMSDomainTask instance) {
    injectFetchWMSDomainService(instance, fetchWMSDomainServiceProvider.get());
  }

  public static void injectFetchWMSDomainService(FetchWMSDomainTask instance,
      FetchWMSDomainService fetchWMSDomainService) {
    // A plain field write with no check, so a null service is stored as is and any earlier value
    // is replaced.
    instance.fetchWMSDomainService = fetchWMSDomainService;
  }
}
