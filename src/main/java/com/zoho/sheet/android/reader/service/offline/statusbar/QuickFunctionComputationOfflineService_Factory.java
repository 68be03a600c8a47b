/*
 * Builds QuickFunctionComputationOfflineService objects for Dagger. get constructs a bare instance
 * with newInstance, pulls one FunctionEvaluator from the provider and stores it in the instance's
 * evaluator field. create only wraps a provider, and every get returns a fresh service rather than
 * a cached one.
 */
package com.zoho.sheet.android.reader.service.offline.statusbar;

import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickFunctionComputationOfflineService_Factory implements Factory<QuickFunctionComputationOfflineService> {
  private final Provider<FunctionEvaluator> evaluatorProvider;

  public QuickFunctionComputationOfflineService_Factory(
      Provider<FunctionEvaluator> evaluatorProvider) {
    this.evaluatorProvider = evaluatorProvider;
  }

  @Override
  public QuickFunctionComputationOfflineService get() {
    QuickFunctionComputationOfflineService instance = newInstance();
    // Injection comes after construction, so the evaluator field is set only once the constructor
    // has finished.
    QuickFunctionComputationOfflineService_MembersInjector.injectEvaluator(instance, evaluatorProvider.get());
    return instance;
  }

  public static QuickFunctionComputationOfflineService_Factory create(
      Provider<FunctionEvaluator> evaluatorProvider) {
    return new QuickFunctionComputationOfflineService_Factory(evaluatorProvider);
  }

  public static QuickFunctionComputationOfflineService newInstance() {
    return new QuickFunctionComputationOfflineService();
  }
}
