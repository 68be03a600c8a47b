/*
 * Sets the web service field on an existing ReloadWorkbookTask, per instance through injectMembers
 * or by the static injectWebService that ReloadWorkbookTask_Factory calls.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.ReloadWorkbookWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReloadWorkbookTask_MembersInjector implements MembersInjector<ReloadWorkbookTask> {
  private final Provider<ReloadWorkbookWebService> webServiceProvider;

  public ReloadWorkbookTask_MembersInjector(
      Provider<ReloadWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  public static MembersInjector<ReloadWorkbookTask> create(
      Provider<ReloadWorkbookWebService> webServiceProvider) {
    return new ReloadWorkbookTask_MembersInjector(webServiceProvider);
  }

  @Override
  public void injectMembers(ReloadWorkbookTask instance) {
    injectWebService(instance, webServiceProvider.get());
  }

  public static void injectWebService(ReloadWorkbookTask instance,
      ReloadWorkbookWebService webService) {
    // Plain field write: no null check, and the field must stay visible to this package; a second
    // call replaces the earlier service.
    instance.webService = webService;
  }
}
