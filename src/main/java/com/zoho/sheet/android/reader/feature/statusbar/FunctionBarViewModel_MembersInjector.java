/*
 * Fills dependencies into a FunctionBarViewModel that already exists. injectMembers takes one
 * value from each of seven providers and writes it directly into the matching field of the view
 * model, then calls initializeTaskObserver. The static inject methods are also the ones
 * FunctionBarViewModel_Factory calls, so both ways of building a view model share one assignment
 * path. A new dependency or a change of order has to be reflected both here and in the factory.
 * The fields written here are reached directly from this package, so they cannot be private.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DataAvailabilityCheckUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionBarActionStringUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowFunctionBarResultUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowStatusBarUseCase;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FunctionBarViewModel_MembersInjector implements MembersInjector<FunctionBarViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider;

  private final Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider;

  private final Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider;

  private final Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider;

  private final Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider;

  /**
   * Stores the seven providers without resolving any of them; values are fetched only inside
   * injectMembers.
   */
  public FunctionBarViewModel_MembersInjector(Provider<Workbook> workbookProvider,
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

  /**
   * Same as the constructor but typed as the MembersInjector interface, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<FunctionBarViewModel> create(
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider,
      Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider,
      Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider,
      Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider,
      Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider,
      Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider) {
    return new FunctionBarViewModel_MembersInjector(workbookProvider, contextProvider, showResultUseCaseProvider, showStatusBarUseCaseProvider, actionStringUseCaseProvider, dateAvailabilityCheckUseCaseProvider, quickFunctionComputationTaskProvider);
  }

  /**
   * Each provider is called once per injectMembers call. Calling it again on the same instance
   * overwrites every field with fresh provider values and runs initializeTaskObserver a second
   * time.
   */
  @Override
  public void injectMembers(FunctionBarViewModel instance) {
    // Field assignments come first so that the final initializeTaskObserver call sees all seven
    // dependencies in place.
    injectWorkbook(instance, workbookProvider.get());
    injectContext(instance, contextProvider.get());
    injectShowResultUseCase(instance, showResultUseCaseProvider.get());
    injectShowStatusBarUseCase(instance, showStatusBarUseCaseProvider.get());
    injectActionStringUseCase(instance, actionStringUseCaseProvider.get());
    injectDateAvailabilityCheckUseCase(instance, dateAvailabilityCheckUseCaseProvider.get());
    injectQuickFunctionComputationTask(instance, quickFunctionComputationTaskProvider.get());
    injectInitializeTaskObserver(instance);
  }

  /**
   * Plain field write with no check; a null workbook is stored as given. The same holds for every
   * setter below.
   */
  public static void injectWorkbook(FunctionBarViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  /**
   * Stores the Context as given; which Context the provider supplies is decided by the provider,
   * not here.
   */
  public static void injectContext(FunctionBarViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectShowResultUseCase(FunctionBarViewModel instance,
      ShowFunctionBarResultUseCase showResultUseCase) {
    instance.showResultUseCase = showResultUseCase;
  }

  public static void injectShowStatusBarUseCase(FunctionBarViewModel instance,
      ShowStatusBarUseCase showStatusBarUseCase) {
    instance.showStatusBarUseCase = showStatusBarUseCase;
  }

  public static void injectActionStringUseCase(FunctionBarViewModel instance,
      FunctionBarActionStringUseCase actionStringUseCase) {
    instance.actionStringUseCase = actionStringUseCase;
  }

  /**
   * The DataAvailabilityCheckUseCase argument goes into the view model field named
   * dateAvailabilityCheckUseCase.
   */
  public static void injectDateAvailabilityCheckUseCase(FunctionBarViewModel instance,
      DataAvailabilityCheckUseCase dateAvailabilityCheckUseCase) {
    instance.dateAvailabilityCheckUseCase = dateAvailabilityCheckUseCase;
  }

  public static void injectQuickFunctionComputationTask(FunctionBarViewModel instance,
      QuickFunctionComputationTask quickFunctionComputationTask) {
    // The computation task is set before injectInitializeTaskObserver is called in both
    // injectMembers and the factory.
    instance.quickFunctionComputationTask = quickFunctionComputationTask;
  }

  /**
   * Takes no dependency and only calls initializeTaskObserver on the instance, so it is correct
   * only after the field setters have run.
   */
  public static void injectInitializeTaskObserver(FunctionBarViewModel instance) {
    instance.initializeTaskObserver();
  }
}
