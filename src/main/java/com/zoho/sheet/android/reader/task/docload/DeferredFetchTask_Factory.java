/*
 * Supplies DeferredFetchTask objects for Dagger: get() constructs the task with its no-argument
 * constructor, then sets its web service from the stored provider via
 * DeferredFetchTask_MembersInjector.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeferredFetchTask_Factory implements Factory<DeferredFetchTask> {
  private final Provider<DeferredFetchWebService> webServiceProvider;

  public DeferredFetchTask_Factory(Provider<DeferredFetchWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public DeferredFetchTask get() {
    DeferredFetchTask instance = newInstance();
    // The provider is asked anew on every get(), and the constructor has already returned, so the
    // constructor cannot use the web service.
    DeferredFetchTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    return instance;
  }

  public static DeferredFetchTask_Factory create(
      Provider<DeferredFetchWebService> webServiceProvider) {
    return new DeferredFetchTask_Factory(webServiceProvider);
  }

  public static DeferredFetchTask newInstance() {
    return new DeferredFetchTask();
  }
}
