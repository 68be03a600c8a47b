/*
 * Injects the web and offline quick function computation services into a
 * QuickFunctionComputationTask that has already been built. injectMembers asks each provider for a
 * value and writes the two fields in turn, web first. The two static helpers each write one field
 * and are also called by QuickFunctionComputationTask_Factory after it constructs a task, so both
 * paths set the same fields in the same order.
 */
package com.zoho.sheet.android.reader.task.statusbar;

import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService;
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickFunctionComputationTask_MembersInjector implements MembersInjector<QuickFunctionComputationTask> {
  private final Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider;

  private final Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider;

  public QuickFunctionComputationTask_MembersInjector(
      Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider,
      Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider) {
    this.quickfunctionComputationWebServiceProvider = quickfunctionComputationWebServiceProvider;
    this.quickfunctionComputationOfflineServiceProvider = quickfunctionComputationOfflineServiceProvider;
  }

  /**
   * Returns a new injector on each call, holding the given providers; neither provider is queried
   * until injectMembers runs.
   */
  public static MembersInjector<QuickFunctionComputationTask> create(
      Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider,
      Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider) {
    return new QuickFunctionComputationTask_MembersInjector(
        quickfunctionComputationWebServiceProvider, quickfunctionComputationOfflineServiceProvider);
  }

  @Override
  public void injectMembers(QuickFunctionComputationTask instance) {
    // If the web provider throws here, the offline field is never written, so the task can be left
    // partly injected.
    injectQuickfunctionComputationWebService(instance, quickfunctionComputationWebServiceProvider.get());
    injectQuickfunctionComputationOfflineService(instance, quickfunctionComputationOfflineServiceProvider.get());
  }

  public static void injectQuickfunctionComputationWebService(QuickFunctionComputationTask instance,
      QuickFunctionComputationWebService quickfunctionComputationWebService) {
    instance.quickfunctionComputationWebService = quickfunctionComputationWebService;
  }

  public static void injectQuickfunctionComputationOfflineService(
      QuickFunctionComputationTask instance,
      QuickFunctionComputationOfflineService quickfunctionComputationOfflineService) {
    // A plain field assignment with no checks: a null service is stored as given, and any earlier
    // value is overwritten.
    instance.quickfunctionComputationOfflineService = quickfunctionComputationOfflineService;
  }
}
