/*
 * Injects a FunctionEvaluator into an existing QuickFunctionComputationOfflineService.
 * injectMembers requests a value from the stored provider on every call and passes it to the
 * static injectEvaluator. The factory calls that same method directly after building an instance.
 */
package com.zoho.sheet.android.reader.service.offline.statusbar;

import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickFunctionComputationOfflineService_MembersInjector implements MembersInjector<QuickFunctionComputationOfflineService> {
  private final Provider<FunctionEvaluator> evaluatorProvider;

  public QuickFunctionComputationOfflineService_MembersInjector(
      Provider<FunctionEvaluator> evaluatorProvider) {
    this.evaluatorProvider = evaluatorProvider;
  }

  public static MembersInjector<QuickFunctionComputationOfflineService> create(
      Provider<FunctionEvaluator> evaluatorProvider) {
    return new QuickFunctionComputationOfflineService_MembersInjector(evaluatorProvider);
  }

  @Override
  public void injectMembers(QuickFunctionComputationOfflineService instance) {
    injectEvaluator(instance, evaluatorProvider.get());
  }

  public static void injectEvaluator(QuickFunctionComputationOfflineService instance,
      FunctionEvaluator evaluator) {
    // Direct field write: the field must be reachable from this package, and a repeated call
    // replaces the previous evaluator.
    instance.evaluator = evaluator;
  }
}
