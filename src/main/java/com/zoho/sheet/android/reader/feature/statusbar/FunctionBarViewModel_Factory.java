/*
 * Builds a FunctionBarViewModel each time get() is called. It first creates a bare instance with
 * the no-argument constructor, then fills seven dependencies through the static setters of
 * FunctionBarViewModel_MembersInjector, taking one value from each Provider. Finally it calls
 * initializeTaskObserver on the instance. The factory keeps only the providers and never caches a
 * built view model, so whether two get() calls share any dependency depends on what each provider
 * returns.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DataAvailabilityCheckUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionBarActionStringUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowFunctionBarResultUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowStatusBarUseCase;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FunctionBarViewModel_Factory implements Factory<FunctionBarViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider;

  private final Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider;

  private final Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider;

  private final Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider;

  private final Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider;

  /**
   * Only stores the providers; no provider is called here, so no dependency is resolved until
   * get() runs.
   */
  public FunctionBarViewModel_Factory(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider,
      Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider,
      Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider,
      Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider,
      Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider,
      Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
    this.showResultUseCaseProvider = showResultUseCaseProvider;
    this.showStatusBarUseCaseProvider = showStatusBarUseCaseProvider;
    this.actionStringUseCaseProvider = actionStringUseCaseProvider;
    this.dateAvailabilityCheckUseCaseProvider = dateAvailabilityCheckUseCaseProvider;
    this.quickFunctionComputationTaskProvider = quickFunctionComputationTaskProvider;
  }

  @Override
  public FunctionBarViewModel get() {
    // The instance starts without its dependencies; every field the view model needs is set by the
    // injector calls that follow.
    FunctionBarViewModel instance = newInstance();
    // Each provider is asked for a value at this point, in the same order that
    // FunctionBarViewModel_MembersInjector.injectMembers uses, so both paths fill the view model
    // the same way.
    FunctionBarViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    FunctionBarViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    FunctionBarViewModel_MembersInjector.injectShowResultUseCase(instance, showResultUseCaseProvider.get());
    FunctionBarViewModel_MembersInjector.injectShowStatusBarUseCase(instance, showStatusBarUseCaseProvider.get());
    FunctionBarViewModel_MembersInjector.injectActionStringUseCase(instance, actionStringUseCaseProvider.get());
    FunctionBarViewModel_MembersInjector.injectDateAvailabilityCheckUseCase(instance, dateAvailabilityCheckUseCaseProvider.get());
    // The computation task is the last field assigned before the observer setup, so the method
    // called next can use it and every other injected field.
    FunctionBarViewModel_MembersInjector.injectQuickFunctionComputationTask(instance, quickFunctionComputationTaskProvider.get());
    // Must stay after all field setters, because initializeTaskObserver runs on the instance as it
    // is when called; moving it up would run it before some dependencies are assigned.
    FunctionBarViewModel_MembersInjector.injectInitializeTaskObserver(instance);
    return instance;
  }

  /**
   * Static entry point equal to the constructor; it takes the same seven providers in the same
   * order.
   */
  public static FunctionBarViewModel_Factory create(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider,
      Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider,
      Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider,
      Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider,
      Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider,
      Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider) {
    return new FunctionBarViewModel_Factory(workbookProvider, contextProvider, showResultUseCaseProvider, showStatusBarUseCaseProvider, actionStringUseCaseProvider, dateAvailabilityCheckUseCaseProvider, quickFunctionComputationTaskProvider);
  }

  /**
   * Returns a view model with none of its dependencies and without initializeTaskObserver having
   * run; callers must inject it before use.
   */
  public static FunctionBarViewModel newInstance() {
    return new FunctionBarViewModel();
  }
}
