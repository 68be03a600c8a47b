/*
 * Creates an OlePresenterModel for Dagger by calling its no-argument constructor. It then sets the
 * context, workbook, OLE menu use case and rid buffer through OlePresenterModel_MembersInjector,
 * and finally calls the model's init method.
 */
package com.zoho.sheet.android.reader.feature.ole;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OlePresenterModel_Factory implements Factory<OlePresenterModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<OleMenuUseCase> oleMenuUseCaseProvider;

  /**
   * Provides the StringBuffer injected as rid; the injector marks that setter with the "rid"
   * qualifier.
   */
  private final Provider<StringBuffer> ridProvider;

  public OlePresenterModel_Factory(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<OleMenuUseCase> oleMenuUseCaseProvider,
      Provider<StringBuffer> ridProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.oleMenuUseCaseProvider = oleMenuUseCaseProvider;
    this.ridProvider = ridProvider;
  }

  @Override
  public OlePresenterModel get() {
    // The model starts with no dependencies; all four are written after construction.
    OlePresenterModel instance = newInstance();
    OlePresenterModel_MembersInjector.injectContext(instance, contextProvider.get());
    OlePresenterModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    OlePresenterModel_MembersInjector.injectOleMenuUseCase(instance, oleMenuUseCaseProvider.get());
    OlePresenterModel_MembersInjector.injectRid(instance, ridProvider.get());
    // init runs only after all four fields are set, so it can use the context, workbook, use case
    // and rid. It must stay the last step.
    OlePresenterModel_MembersInjector.injectInit(instance);
    return instance;
  }

  public static OlePresenterModel_Factory create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<OleMenuUseCase> oleMenuUseCaseProvider,
      Provider<StringBuffer> ridProvider) {
    return new OlePresenterModel_Factory(contextProvider, workbookProvider, oleMenuUseCaseProvider, ridProvider);
  }

  public static OlePresenterModel newInstance() {
    return new OlePresenterModel();
  }
}
