/*
 * Injects the single webService dependency into an existing LoadRemoteWorkbookTask, taking the
 * value from a stored provider. The static setter is shared with LoadRemoteWorkbookTask_Factory.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadRemoteWorkbookTask_MembersInjector implements MembersInjector<LoadRemoteWorkbookTask> {
  private final Provider<LoadRemoteWorkbookWebService> webServiceProvider;

  public LoadRemoteWorkbookTask_MembersInjector(
      Provider<LoadRemoteWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  public static MembersInjector<LoadRemoteWorkbookTask> create(
      Provider<LoadRemoteWorkbookWebService> webServiceProvider) {
    return new LoadRemoteWorkbookTask_MembersInjector(webServiceProvider);
  }

  /**
   * One provider call per injection, so injecting the same task twice replaces its web service.
   */
  @Override
  public void injectMembers(LoadRemoteWorkbookTask instance) {
    injectWebService(instance, webServiceProvider.get());
  }

  /**
   * Writes the field directly, so webService must be reachable from this package.
   */
  public static void injectWebService(LoadRemoteWorkbookTask instance,
      LoadRemoteWorkbookWebService webService) {
    instance.webService = webService;
  }
}
