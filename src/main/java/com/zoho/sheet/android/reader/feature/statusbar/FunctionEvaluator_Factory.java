/*
 * Builds a FunctionEvaluator by creating it with a no-argument constructor and then setting five
 * dependencies through FunctionEvaluator_MembersInjector, taking one value from each provider per
 * get() call. Unlike the view model factory, no method is called on the evaluator after its fields
 * are set.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FunctionEvaluator_Factory implements Factory<FunctionEvaluator> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider;

  private final Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider;

  private final Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider;

  private final Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider;

  /**
   * Stores the five providers; none is resolved until get() is called.
   */
  public FunctionEvaluator_Factory(Provider<Workbook> workbookProvider,
      Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider,
      Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider,
      Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider,
      Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider) {
    this.workbookProvider = workbookProvider;
    this.formatFunctionResultUseCaseProvider = formatFunctionResultUseCaseProvider;
    this.dateTimeFormatConversionUseCaseProvider = dateTimeFormatConversionUseCaseProvider;
    this.functionCallUseCaseProvider = functionCallUseCaseProvider;
    this.arithmeticFunctionsProvider = arithmeticFunctionsProvider;
  }

  @Override
  public FunctionEvaluator get() {
    // The evaluator is empty here; its workbook and use cases are assigned by the calls that
    // follow.
    FunctionEvaluator instance = newInstance();
    FunctionEvaluator_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    FunctionEvaluator_MembersInjector.injectFormatFunctionResultUseCase(instance, formatFunctionResultUseCaseProvider.get());
    FunctionEvaluator_MembersInjector.injectDateTimeFormatConversionUseCase(instance, dateTimeFormatConversionUseCaseProvider.get());
    // The AllowFunctionValidationUseCase value is stored in the evaluator field named
    // functionCallUseCase.
    FunctionEvaluator_MembersInjector.injectFunctionCallUseCase(instance, functionCallUseCaseProvider.get());
    // Last assignment; get() returns right after, with no initialization call on the evaluator.
    FunctionEvaluator_MembersInjector.injectArithmeticFunctions(instance, arithmeticFunctionsProvider.get());
    return instance;
  }

  /**
   * Same as the constructor, with the five providers in the same order.
   */
  public static FunctionEvaluator_Factory create(Provider<Workbook> workbookProvider,
      Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider,
      Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider,
      Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider,
      Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider) {
    return new FunctionEvaluator_Factory(workbookProvider, formatFunctionResultUseCaseProvider, dateTimeFormatConversionUseCaseProvider, functionCallUseCaseProvider, arithmeticFunctionsProvider);
  }

  /**
   * Gives an evaluator with none of its five dependencies set.
   */
  public static FunctionEvaluator newInstance() {
    return new FunctionEvaluator();
  }
}
