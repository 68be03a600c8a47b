/*
 * Feeds the module's provideWorkbook with a rid taken from the supplied provider on every get, and
 * rejects a null workbook with NullPointerException. When the rid provider is scoped, as in the
 * panel component, every workbook lookup receives the same rid buffer.
 */
package com.zoho.sheet.android.di;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflinePanelModule_ProvideWorkbookFactory implements Factory<Workbook> {
  private final OfflinePanelModule module;

  private final Provider<StringBuffer> ridProvider;

  public OfflinePanelModule_ProvideWorkbookFactory(OfflinePanelModule module,
      Provider<StringBuffer> ridProvider) {
    this.module = module;
    this.ridProvider = ridProvider;
  }

  @Override
  public Workbook get() {
    // The rid is resolved before the module is called, so an exception from the rid provider stops
    // the workbook from being built.
    return provideWorkbook(module, ridProvider.get());
  }

  public static OfflinePanelModule_ProvideWorkbookFactory create(OfflinePanelModule module,
      Provider<StringBuffer> ridProvider) {
    return new OfflinePanelModule_ProvideWorkbookFactory(module, ridProvider);
  }

  public static Workbook provideWorkbook(OfflinePanelModule instance, StringBuffer rid) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkbook(rid));
  }
}
