/*
 * Fills the workbook and appContext fields of an existing CallViewModel. injectMembers pulls one
 * value from each provider and hands it to the matching static setter. The factory calls those
 * same setters directly, so both paths assign the same two fields in the same order.
 */
package com.zoho.sheet.android.reader.feature.callmenu;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallViewModel_MembersInjector implements MembersInjector<CallViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> appContextProvider;

  public CallViewModel_MembersInjector(Provider<Workbook> workbookProvider,
      Provider<Context> appContextProvider) {
    this.workbookProvider = workbookProvider;
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<CallViewModel> create(Provider<Workbook> workbookProvider,
      Provider<Context> appContextProvider) {
    return new CallViewModel_MembersInjector(workbookProvider, appContextProvider);
  }

  @Override
  public void injectMembers(CallViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectAppContext(instance, appContextProvider.get());
  }

  /**
   * Writes the field directly, so CallViewModel must keep workbook non-private and reachable from
   * this package for this assignment to compile.
   */
  public static void injectWorkbook(CallViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectAppContext(CallViewModel instance, Context appContext) {
    instance.appContext = appContext;
  }
}
