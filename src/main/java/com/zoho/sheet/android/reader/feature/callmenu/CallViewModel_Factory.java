/*
 * Builds a CallViewModel for Dagger. get() creates the object with its no-argument constructor and
 * then assigns its workbook and app context through the static setters of
 * CallViewModel_MembersInjector. Each provider is queried once per get() call.
 */
package com.zoho.sheet.android.reader.feature.callmenu;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallViewModel_Factory implements Factory<CallViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> appContextProvider;

  public CallViewModel_Factory(Provider<Workbook> workbookProvider,
      Provider<Context> appContextProvider) {
    this.workbookProvider = workbookProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CallViewModel get() {
    CallViewModel instance = newInstance();
    CallViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    CallViewModel_MembersInjector.injectAppContext(instance, appContextProvider.get());
    return instance;
  }

  public static CallViewModel_Factory create(Provider<Workbook> workbookProvider,
      Provider<Context> appContextProvider) {
    return new CallViewModel_Factory(workbookProvider, appContextProvider);
  }

  /**
   * Calling newInstance alone skips injection, so the returned view model still has its workbook
   * and appContext fields unset.
   */
  public static CallViewModel newInstance() {
    return new CallViewModel();
  }
}
