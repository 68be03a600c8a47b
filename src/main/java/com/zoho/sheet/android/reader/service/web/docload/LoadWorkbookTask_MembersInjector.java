/*
 * Injects one LoadWorkbookWebService into an existing LoadWorkbookTask through a static setter
 * that LoadWorkbookTask_Factory also uses.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadWorkbookTask_MembersInjector implements MembersInjector<LoadWorkbookTask> {
  private final Provider<LoadWorkbookWebService> webServiceProvider;

  public LoadWorkbookTask_MembersInjector(Provider<LoadWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  public static MembersInjector<LoadWorkbookTask> create(
      Provider<LoadWorkbookWebService> webServiceProvider) {
    return new LoadWorkbookTask_MembersInjector(webServiceProvider);
  }

  /**
   * Each call fetches a new value from the provider and overwrites webService.
   */
  @Override
  public void injectMembers(LoadWorkbookTask instance) {
    injectWebService(instance, webServiceProvider.get());
  }

  /**
   * Direct field write with no checks.
   */
  public static void injectWebService(LoadWorkbookTask instance,
      LoadWorkbookWebService webService) {
    instance.webService = webService;
  }
}
