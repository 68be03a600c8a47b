/*
 * Fills the two service fields of a DeferredFetchOfflineTask that was built elsewhere, for
 * Dagger's members-injection path. injectMembers pulls one value from each provider per call and
 * writes the web service before the engine service. The static injectEngineService lets
 * DeferredFetchOfflineTask_Factory reuse the same assignment.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.offline.service.DeferredFetchOfflineService;
import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeferredFetchOfflineTask_MembersInjector implements MembersInjector<DeferredFetchOfflineTask> {
  private final Provider<DeferredFetchWebService> webServiceProvider;

  private final Provider<DeferredFetchOfflineService> engineServiceProvider;

  public DeferredFetchOfflineTask_MembersInjector(
      Provider<DeferredFetchWebService> webServiceProvider,
      Provider<DeferredFetchOfflineService> engineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.engineServiceProvider = engineServiceProvider;
  }

  public static MembersInjector<DeferredFetchOfflineTask> create(
      Provider<DeferredFetchWebService> webServiceProvider,
      Provider<DeferredFetchOfflineService> engineServiceProvider) {
    return new DeferredFetchOfflineTask_MembersInjector(webServiceProvider, engineServiceProvider);
  }

  @Override
  public void injectMembers(DeferredFetchOfflineTask instance) {
    // The web service is written through DeferredFetchTask_MembersInjector in the same order the
    // factory uses, so a task injected here ends up in the same state as one from the factory's
    // get().
    DeferredFetchTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    injectEngineService(instance, engineServiceProvider.get());
  }

  public static void injectEngineService(DeferredFetchOfflineTask instance,
      DeferredFetchOfflineService engineService) {
    // This is a direct field write, so engineService cannot be private, and the value is stored as
    // given, null included.
    instance.engineService = engineService;
  }
}
