/*
 * Creates LoadWorkbookTask objects for Dagger. Each one is built with no arguments, then a
 * LoadWorkbookWebService from the stored provider is placed in its webService field.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadWorkbookTask_Factory implements Factory<LoadWorkbookTask> {
  private final Provider<LoadWorkbookWebService> webServiceProvider;

  public LoadWorkbookTask_Factory(Provider<LoadWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public LoadWorkbookTask get() {
    // The provider is queried once per get().
    LoadWorkbookTask instance = newInstance();
    LoadWorkbookTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    return instance;
  }

  public static LoadWorkbookTask_Factory create(
      Provider<LoadWorkbookWebService> webServiceProvider) {
    return new LoadWorkbookTask_Factory(webServiceProvider);
  }

  /**
   * Returns a task with webService unset.
   */
  public static LoadWorkbookTask newInstance() {
    return new LoadWorkbookTask();
  }
}
