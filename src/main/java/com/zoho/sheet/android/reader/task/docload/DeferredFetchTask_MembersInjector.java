/*
 * Sets the web service field of an already built DeferredFetchTask, either per instance through
 * injectMembers or directly through the static injectWebService used by the factory.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeferredFetchTask_MembersInjector implements MembersInjector<DeferredFetchTask> {
  private final Provider<DeferredFetchWebService> webServiceProvider;

  public DeferredFetchTask_MembersInjector(Provider<DeferredFetchWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  public static MembersInjector<DeferredFetchTask> create(
      Provider<DeferredFetchWebService> webServiceProvider) {
    return new DeferredFetchTask_MembersInjector(webServiceProvider);
  }

  @Override
  public void injectMembers(DeferredFetchTask instance) {
    injectWebService(instance, webServiceProvider.get());
  }

  public static void injectWebService(DeferredFetchTask instance,
      DeferredFetchWebService webService) {
    // Direct field write with no null check; the field must remain visible to classes in this
    // package for this line to compile.
    instance.webService = webService;
  }
}
