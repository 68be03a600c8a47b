/*
 * Builds PrintViewModel objects for Dagger: each get call makes a view model through the
 * no-argument constructor, then field-injects the workbook and the application context taken from
 * the two stored providers.
 */
package com.zoho.sheet.android.reader.feature.print;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintViewModel_Factory implements Factory<PrintViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> appContextProvider;

  public PrintViewModel_Factory(Provider<Workbook> workbookProvider,
      Provider<Context> appContextProvider) {
    this.workbookProvider = workbookProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PrintViewModel get() {
    // Fields are assigned only after construction, so the PrintViewModel constructor cannot rely
    // on workbook or appContext being set.
    PrintViewModel instance = newInstance();
    PrintViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    PrintViewModel_MembersInjector.injectAppContext(instance, appContextProvider.get());
    return instance;
  }

  public static PrintViewModel_Factory create(Provider<Workbook> workbookProvider,
      Provider<Context> appContextProvider) {
    return new PrintViewModel_Factory(workbookProvider, appContextProvider);
  }

  public static PrintViewModel newInstance() {
    return new PrintViewModel();
  }
}
