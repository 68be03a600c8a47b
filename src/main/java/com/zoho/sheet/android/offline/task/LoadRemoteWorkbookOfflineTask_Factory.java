/*
 * Builds LoadRemoteWorkbookOfflineTask objects. get() makes a bare task, stores a
 * LoadRemoteWorkbookWebService through LoadRemoteWorkbookTask_MembersInjector, and then stores a
 * LoadRemoteWorkbookOfflineService through LoadRemoteWorkbookOfflineTask_MembersInjector. The two
 * providers are fixed at construction, and create() is the static entry point for Dagger's wiring.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.offline.service.LoadRemoteWorkbookOfflineService;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask_MembersInjector;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadRemoteWorkbookOfflineTask_Factory implements Factory<LoadRemoteWorkbookOfflineTask> {
  private final Provider<LoadRemoteWorkbookWebService> webServiceProvider;

  private final Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider;

  public LoadRemoteWorkbookOfflineTask_Factory(
      Provider<LoadRemoteWorkbookWebService> webServiceProvider,
      Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.offlineServiceProvider = offlineServiceProvider;
  }

  @Override
  public LoadRemoteWorkbookOfflineTask get() {
    // Each call makes a new task and runs each provider's get() once for it, so whether two tasks
    // share services depends on how the providers are bound.
    LoadRemoteWorkbookOfflineTask instance = newInstance();
    LoadRemoteWorkbookTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    LoadRemoteWorkbookOfflineTask_MembersInjector.injectOfflineService(instance, offlineServiceProvider.get());
    return instance;
  }

  public static LoadRemoteWorkbookOfflineTask_Factory create(
      Provider<LoadRemoteWorkbookWebService> webServiceProvider,
      Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider) {
    return new LoadRemoteWorkbookOfflineTask_Factory(webServiceProvider, offlineServiceProvider);
  }

  /**
   * Only the no-argument constructor runs here, so both service fields stay unset until one of the
   * injectors sets them.
   */
  public static LoadRemoteWorkbookOfflineTask newInstance() {
    return new LoadRemoteWorkbookOfflineTask();
  }
}
