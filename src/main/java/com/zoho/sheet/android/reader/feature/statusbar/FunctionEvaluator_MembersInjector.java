/*
 * Sets the dependencies of an existing FunctionEvaluator. injectMembers takes one value from each
 * of five providers and writes it straight into the matching evaluator field. The workbook, the
 * result and date-time conversion use cases, the validation use case and the arithmetic use case
 * all go in this way. The static setters are the same ones FunctionEvaluator_Factory calls, so
 * both paths assign fields identically. No method on the evaluator runs after injection.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FunctionEvaluator_MembersInjector implements MembersInjector<FunctionEvaluator> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider;

  private final Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider;

  private final Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider;

  private final Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider;

  /**
   * Keeps the five providers as given; values are pulled only inside injectMembers.
   */
  public FunctionEvaluator_MembersInjector(Provider<Workbook> workbookProvider,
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

  /**
   * Returns the injector as a MembersInjector so callers rely only on injectMembers.
   */
  public static MembersInjector<FunctionEvaluator> create(Provider<Workbook> workbookProvider,
      Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider,
      Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider,
      Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider,
      Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider) {
    return new FunctionEvaluator_MembersInjector(workbookProvider, formatFunctionResultUseCaseProvider, dateTimeFormatConversionUseCaseProvider, functionCallUseCaseProvider, arithmeticFunctionsProvider);
  }

  /**
   * Each call asks every provider once; running it again on the same evaluator replaces all five
   * fields with new provider values.
   */
  @Override
  public void injectMembers(FunctionEvaluator instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectFormatFunctionResultUseCase(instance, formatFunctionResultUseCaseProvider.get());
    injectDateTimeFormatConversionUseCase(instance, dateTimeFormatConversionUseCaseProvider.get());
    injectFunctionCallUseCase(instance, functionCallUseCaseProvider.get());
    injectArithmeticFunctions(instance, arithmeticFunctionsProvider.get());
  }

  /**
   * Writes the field directly with no null check; every setter below works the same way.
   */
  public static void injectWorkbook(FunctionEvaluator instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  /**
   * The FunctionResultConversionUseCase value is stored in the field named
   * formatFunctionResultUseCase.
   */
  public static void injectFormatFunctionResultUseCase(FunctionEvaluator instance,
      FunctionResultConversionUseCase formatFunctionResultUseCase) {
    instance.formatFunctionResultUseCase = formatFunctionResultUseCase;
  }

  public static void injectDateTimeFormatConversionUseCase(FunctionEvaluator instance,
      DateTimeFormatConversionUseCase dateTimeFormatConversionUseCase) {
    instance.dateTimeFormatConversionUseCase = dateTimeFormatConversionUseCase;
  }

  /**
   * The AllowFunctionValidationUseCase argument lands in the evaluator field functionCallUseCase.
   */
  public static void injectFunctionCallUseCase(FunctionEvaluator instance,
      AllowFunctionValidationUseCase functionCallUseCase) {
    instance.functionCallUseCase = functionCallUseCase;
  }

  /**
   * Stores the ArithmeticFunctionsUseCase in the field arithmeticFunctions; it is the last of the
   * five assignments in both injectMembers and the factory.
   */
  public static void injectArithmeticFunctions(FunctionEvaluator instance,
      ArithmeticFunctionsUseCase arithmeticFunctions) {
    instance.arithmeticFunctions = arithmeticFunctions;
  }
}
