/*
 * Builds QuickFunctionComputationTask objects for Dagger, each holding both a web computation
 * service and an offline computation service. get constructs the task through newInstance, then
 * sets the web service field and after it the offline one, asking each provider for a value on
 * every call. The constructor and create only store the two providers, and no service is requested
 * until get runs.
 */
package com.zoho.sheet.android.reader.task.statusbar;

import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService;
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickFunctionComputationTask_Factory implements Factory<QuickFunctionComputationTask> {
  /**
   * Source of the web service, queried once on every get call.
   */
  private final Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider;

  private final Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider;

  public QuickFunctionComputationTask_Factory(
      Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider,
      Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider) {
    this.quickfunctionComputationWebServiceProvider = quickfunctionComputationWebServiceProvider;
    this.quickfunctionComputationOfflineServiceProvider = quickfunctionComputationOfflineServiceProvider;
  }

  @Override
  public QuickFunctionComputationTask get() {
    QuickFunctionComputationTask instance = newInstance();
    // The web service is set before the offline one; if either provider throws, the exception
    // leaves get and the half-filled local task is never returned.
    QuickFunctionComputationTask_MembersInjector.injectQuickfunctionComputationWebService(instance, quickfunctionComputationWebServiceProvider.get());
    QuickFunctionComputationTask_MembersInjector.injectQuickfunctionComputationOfflineService(instance, quickfunctionComputationOfflineServiceProvider.get());
    return instance;
  }

  public static QuickFunctionComputationTask_Factory create(
      Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider,
      Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider) {
    return new QuickFunctionComputationTask_Factory(quickfunctionComputationWebServiceProvider, quickfunctionComputationOfflineServiceProvider);
  }

  /**
   * Returns a task with no services injected; a caller that bypasses get must set both fields
   * itself, for example through QuickFunctionComputationTask_MembersInjector.
   */
  public static QuickFunctionComputationTask newInstance() {
    return new QuickFunctionComputationTask();
  }
}
