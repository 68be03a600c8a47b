/*
 * Injects an already-built FindOfflineTask by taking one FindWebService and one FindOfflineService
 * from the held providers and assigning them, web service first. create() wraps the two providers
 * for Dagger, and injectOfflineService is the single assignment that FindOfflineTask_Factory also
 * calls.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.editor.service.web.search.FindOfflineService;
import com.zoho.sheet.android.reader.service.web.search.FindWebService;
import com.zoho.sheet.android.reader.task.search.FindActionTask_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindOfflineTask_MembersInjector implements MembersInjector<FindOfflineTask> {
  private final Provider<FindWebService> webServiceProvider;

  private final Provider<FindOfflineService> offlineServiceProvider;

  public FindOfflineTask_MembersInjector(Provider<FindWebService> webServiceProvider,
      Provider<FindOfflineService> offlineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.offlineServiceProvider = offlineServiceProvider;
  }

  public static MembersInjector<FindOfflineTask> create(
      Provider<FindWebService> webServiceProvider,
      Provider<FindOfflineService> offlineServiceProvider) {
    return new FindOfflineTask_MembersInjector(webServiceProvider, offlineServiceProvider);
  }

  @Override
  public void injectMembers(FindOfflineTask instance) {
    // Delegated to FindActionTask_MembersInjector, so the web service lands in whatever field that
    // injector writes.
    FindActionTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    injectOfflineService(instance, offlineServiceProvider.get());
  }

  public static void injectOfflineService(FindOfflineTask instance,
      FindOfflineService offlineService) {
    // This is a package-level field write with no null check, so a null from the provider is
    // stored.
    instance.offlineService = offlineService;
  }
}
