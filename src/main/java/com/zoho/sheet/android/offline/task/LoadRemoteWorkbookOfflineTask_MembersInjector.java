/*
 * Completes a LoadRemoteWorkbookOfflineTask that already exists by assigning its web service and
 * offline service, each drawn once per injectMembers call from the stored providers. The web
 * service is set through LoadRemoteWorkbookTask_MembersInjector before the offline service, the
 * same order the factory uses. injectOfflineService is the shared static assignment that both
 * paths call.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.offline.service.LoadRemoteWorkbookOfflineService;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask_MembersInjector;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadRemoteWorkbookOfflineTask_MembersInjector implements MembersInjector<LoadRemoteWorkbookOfflineTask> {
  private final Provider<LoadRemoteWorkbookWebService> webServiceProvider;

  private final Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider;

  public LoadRemoteWorkbookOfflineTask_MembersInjector(
      Provider<LoadRemoteWorkbookWebService> webServiceProvider,
      Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.offlineServiceProvider = offlineServiceProvider;
  }

  public static MembersInjector<LoadRemoteWorkbookOfflineTask> create(
      Provider<LoadRemoteWorkbookWebService> webServiceProvider,
      Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider) {
    return new LoadRemoteWorkbookOfflineTask_MembersInjector(webServiceProvider, offlineServiceProvider);
  }

  @Override
  public void injectMembers(LoadRemoteWorkbookOfflineTask instance) {
    // Uses the same order as LoadRemoteWorkbookOfflineTask_Factory.get(), so either path leaves
    // the task with identical fields.
    LoadRemoteWorkbookTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    injectOfflineService(instance, offlineServiceProvider.get());
  }

  public static void injectOfflineService(LoadRemoteWorkbookOfflineTask instance,
      LoadRemoteWorkbookOfflineService offlineService) {
    // offlineService is written directly, so it must stay visible within this package, and a null
    // argument is stored unchanged.
    instance.offlineService = offlineService;
  }
}
