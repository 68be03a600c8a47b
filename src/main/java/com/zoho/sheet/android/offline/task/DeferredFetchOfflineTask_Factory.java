/*
 * Builds DeferredFetchOfflineTask objects for Dagger: each get() call creates a bare task with its
 * no-argument constructor, then fills its web-service and engine-service fields from the two
 * providers held since construction. The web service goes in through
 * DeferredFetchTask_MembersInjector and the engine service through
 * DeferredFetchOfflineTask_MembersInjector, in that order.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.offline.service.DeferredFetchOfflineService;
import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeferredFetchOfflineTask_Factory implements Factory<DeferredFetchOfflineTask> {
  private final Provider<DeferredFetchWebService> webServiceProvider;

  private final Provider<DeferredFetchOfflineService> engineServiceProvider;

  public DeferredFetchOfflineTask_Factory(Provider<DeferredFetchWebService> webServiceProvider,
      Provider<DeferredFetchOfflineService> engineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.engineServiceProvider = engineServiceProvider;
  }

  @Override
  public DeferredFetchOfflineTask get() {
    // Each call yields a fresh task and asks both providers again, so whether two tasks share a
    // service depends on how that service is bound.
    DeferredFetchOfflineTask instance = newInstance();
    DeferredFetchTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    DeferredFetchOfflineTask_MembersInjector.injectEngineService(instance, engineServiceProvider.get());
    return instance;
  }

  public static DeferredFetchOfflineTask_Factory create(
      Provider<DeferredFetchWebService> webServiceProvider,
      Provider<DeferredFetchOfflineService> engineServiceProvider) {
    return new DeferredFetchOfflineTask_Factory(webServiceProvider, engineServiceProvider);
  }

  /**
   * Only constructs the task, so a caller using this directly gets a task with both service fields
   * unset.
   */
  public static DeferredFetchOfflineTask newInstance() {
    return new DeferredFetchOfflineTask();
  }
}
