/*
 * Creates LoadRemoteWorkbookTask objects for Dagger. Each one is built with its no-argument
 * constructor, then a LoadRemoteWorkbookWebService from the held provider is stored in its
 * webService field.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadRemoteWorkbookTask_Factory implements Factory<LoadRemoteWorkbookTask> {
  private final Provider<LoadRemoteWorkbookWebService> webServiceProvider;

  public LoadRemoteWorkbookTask_Factory(
      Provider<LoadRemoteWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public LoadRemoteWorkbookTask get() {
    // The provider is asked for a web service on each get().
    LoadRemoteWorkbookTask instance = newInstance();
    LoadRemoteWorkbookTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    return instance;
  }

  public static LoadRemoteWorkbookTask_Factory create(
      Provider<LoadRemoteWorkbookWebService> webServiceProvider) {
    return new LoadRemoteWorkbookTask_Factory(webServiceProvider);
  }

  /**
   * Returns a task whose webService is unset.
   */
  public static LoadRemoteWorkbookTask newInstance() {
    return new LoadRemoteWorkbookTask();
  }
}
