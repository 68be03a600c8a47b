/*
 * Supplies the Workbook for a rid. get pulls the rid from its provider and passes it to
 * ReaderPanelModule.provideWorkbook, and a null result throws. Whether the rid is shared depends
 * on that provider. In the panel component it is the cached one, so the workbook matches rid().
 */
package com.zoho.sheet.android.di.reader;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderPanelModule_ProvideWorkbookFactory implements Factory<Workbook> {
  private final ReaderPanelModule module;

  private final Provider<StringBuffer> ridProvider;

  public ReaderPanelModule_ProvideWorkbookFactory(ReaderPanelModule module,
      Provider<StringBuffer> ridProvider) {
    this.module = module;
    this.ridProvider = ridProvider;
  }

  @Override
  public Workbook get() {
    return provideWorkbook(module, ridProvider.get());
  }

  public static ReaderPanelModule_ProvideWorkbookFactory create(ReaderPanelModule module,
      Provider<StringBuffer> ridProvider) {
    return new ReaderPanelModule_ProvideWorkbookFactory(module, ridProvider);
  }

  public static Workbook provideWorkbook(ReaderPanelModule instance, StringBuffer rid) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkbook(rid));
  }
}
