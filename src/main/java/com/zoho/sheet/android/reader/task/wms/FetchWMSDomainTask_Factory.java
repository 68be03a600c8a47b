/*
 * Supplies FetchWMSDomainTask instances to Dagger: get() builds a task with the no-argument
 * constructor and then fills its fetchWMSDomainService field from the stored provider, so each
 * call returns a new task holding a service obtained at that moment.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchWMSDomainTask_Factory implements Factory<FetchWMSDomainTask> {
  private final Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider;

  public FetchWMSDomainTask_Factory(
      Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider) {
    this.fetchWMSDomainServiceProvider = fetchWMSDomainServiceProvider;
  }

  @Override
  public FetchWMSDomainTask get() {
    FetchWMSDomainTask instance = newInstance();
    // The field is injected after construction, so the task's constructor still sees it unset.
    FetchWMSDomainTask_MembersInjector.injectFetchWMSDomainService(instance, fetchWMSDomainServiceProvider.get());
    return instance;
  }

  public static FetchWMSDomainTask_Factory create(
      Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider) {
    return new FetchWMSDomainTask_Factory(fetchWMSDomainServiceProvider);
  }

  public static FetchWMSDomainTask newInstance() {
    return new FetchWMSDomainTask();
  }
}
