/*
 * Supplies ReloadWorkbookTask objects for Dagger: get() builds the task with its no-argument
 * constructor and then sets its web service from the stored provider through
 * ReloadWorkbookTask_MembersInjector.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.ReloadWorkbookWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReloadWorkbookTask_Factory implements Factory<ReloadWorkbookTask> {
  private final Provider<ReloadWorkbookWebService> webServiceProvider;

  public ReloadWorkbookTask_Factory(Provider<ReloadWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public ReloadWorkbookTask get() {
    ReloadWorkbookTask instance = newInstance();
    // The provider is queried on each get(), so the field is set only after the constructor has
    // finished.
    ReloadWorkbookTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    return instance;
  }

  public static ReloadWorkbookTask_Factory create(
      Provider<ReloadWorkbookWebService> webServiceProvider) {
    return new ReloadWorkbookTask_Factory(webServiceProvider);
  }

  public static ReloadWorkbookTask newInstance() {
    return new ReloadWorkbookTask();
  }
}
