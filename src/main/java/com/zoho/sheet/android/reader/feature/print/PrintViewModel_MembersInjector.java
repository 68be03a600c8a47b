/*
 * Injects the workbook and application context fields into a PrintViewModel that already exists.
 * injectMembers fetches a fresh value from each provider, while the static inject methods let the
 * factory assign single fields directly.
 */
package com.zoho.sheet.android.reader.feature.print;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrintViewModel_MembersInjector implements MembersInjector<PrintViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> appContextProvider;

  public PrintViewModel_MembersInjector(Provider<Workbook> workbookProvider,
      Provider<Context> appContextProvider) {
    this.workbookProvider = workbookProvider;
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<PrintViewModel> create(Provider<Workbook> workbookProvider,
      Provider<Context> appContextProvider) {
    return new PrintViewModel_MembersInjector(workbookProvider, appContextProvider);
  }

  @Override
  public void injectMembers(PrintViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectAppContext(instance, appContextProvider.get());
  }

  /**
   * Writes straight to the package-visible field and stores whatever is passed, null included.
   */
  public static void injectWorkbook(PrintViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectAppContext(PrintViewModel instance, Context appContext) {
    instance.appContext = appContext;
  }
}
