/*
 * Supplies FindOfflineTask objects. get() builds a task with its no-argument constructor, then
 * sets the find web service through FindActionTask_MembersInjector and the offline find service
 * through FindOfflineTask_MembersInjector. Both providers are captured once at construction and
 * queried on every get().
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.editor.service.web.search.FindOfflineService;
import com.zoho.sheet.android.reader.service.web.search.FindWebService;
import com.zoho.sheet.android.reader.task.search.FindActionTask_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindOfflineTask_Factory implements Factory<FindOfflineTask> {
  private final Provider<FindWebService> webServiceProvider;

  private final Provider<FindOfflineService> offlineServiceProvider;

  public FindOfflineTask_Factory(Provider<FindWebService> webServiceProvider,
      Provider<FindOfflineService> offlineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.offlineServiceProvider = offlineServiceProvider;
  }

  @Override
  public FindOfflineTask get() {
    // Nothing is cached here, so two get() calls return two distinct tasks.
    FindOfflineTask instance = newInstance();
    FindActionTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    FindOfflineTask_MembersInjector.injectOfflineService(instance, offlineServiceProvider.get());
    return instance;
  }

  public static FindOfflineTask_Factory create(Provider<FindWebService> webServiceProvider,
      Provider<FindOfflineService> offlineServiceProvider) {
    return new FindOfflineTask_Factory(webServiceProvider, offlineServiceProvider);
  }

  /**
   * Bypasses injection, so offlineService and the web service stay unset until something injects
   * them.
   */
  public static FindOfflineTask newInstance() {
    return new FindOfflineTask();
  }
}
