/*
 * Builds FindActionTask objects for Dagger. get constructs a task through newInstance, then sets
 * its webService field from the provider, so a task leaves get only after that field has been
 * filled.
 */
package com.zoho.sheet.android.reader.task.search;

import com.zoho.sheet.android.reader.service.web.search.FindWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindActionTask_Factory implements Factory<FindActionTask> {
  private final Provider<FindWebService> webServiceProvider;

  public FindActionTask_Factory(Provider<FindWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public FindActionTask get() {
    FindActionTask instance = newInstance();
    // The provider is asked once per get call, so tasks share one FindWebService only if that
    // provider keeps returning the same object.
    FindActionTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    return instance;
  }

  public static FindActionTask_Factory create(Provider<FindWebService> webServiceProvider) {
    return new FindActionTask_Factory(webServiceProvider);
  }

  public static FindActionTask newInstance() {
    return new FindActionTask();
  }
}
