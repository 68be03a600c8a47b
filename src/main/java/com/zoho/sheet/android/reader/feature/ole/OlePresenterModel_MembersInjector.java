/*
 * Injects the context, workbook, OLE menu use case and rid buffer into an existing
 * OlePresenterModel and then calls its init method. injectMembers fetches one value from each
 * provider in that order. OlePresenterModel_Factory reuses the same static setters after
 * constructing the model itself.
 */
package com.zoho.sheet.android.reader.feature.ole;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class OlePresenterModel_MembersInjector implements MembersInjector<OlePresenterModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<OleMenuUseCase> oleMenuUseCaseProvider;

  /**
   * The rid value is a StringBuffer, so the model receives a mutable buffer object rather than a
   * fixed string.
   */
  private final Provider<StringBuffer> ridProvider;

  public OlePresenterModel_MembersInjector(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<OleMenuUseCase> oleMenuUseCaseProvider,
      Provider<StringBuffer> ridProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.oleMenuUseCaseProvider = oleMenuUseCaseProvider;
    this.ridProvider = ridProvider;
  }

  public static MembersInjector<OlePresenterModel> create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<OleMenuUseCase> oleMenuUseCaseProvider,
      Provider<StringBuffer> ridProvider) {
    return new OlePresenterModel_MembersInjector(contextProvider, workbookProvider, oleMenuUseCaseProvider, ridProvider);
  }

  @Override
  public void injectMembers(OlePresenterModel instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectOleMenuUseCase(instance, oleMenuUseCaseProvider.get());
    injectRid(instance, ridProvider.get());
    // Called last so that init sees every field already assigned.
    injectInit(instance);
  }

  public static void injectContext(OlePresenterModel instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(OlePresenterModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectOleMenuUseCase(OlePresenterModel instance,
      OleMenuUseCase oleMenuUseCase) {
    instance.oleMenuUseCase = oleMenuUseCase;
  }

  /**
   * The Named("rid") qualifier selects which StringBuffer binding is meant, separating it from
   * other StringBuffer bindings in the graph.
   */
  @Named("rid")
  public static void injectRid(OlePresenterModel instance, StringBuffer rid) {
    instance.rid = rid;
  }

  /**
   * Calling this on its own, on a model whose fields are unset, runs init without its
   * dependencies.
   */
  public static void injectInit(OlePresenterModel instance) {
    instance.init();
  }
}
