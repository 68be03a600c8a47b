/*
 * Builds ExportSheetTask objects for Dagger. get constructs a bare task through newInstance, then
 * sets its exportSheetWebService field through ExportSheetTask_MembersInjector, using a value
 * drawn from the stored provider.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.ExportSheetWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExportSheetTask_Factory implements Factory<ExportSheetTask> {
  private final Provider<ExportSheetWebService> exportSheetWebServiceProvider;

  public ExportSheetTask_Factory(Provider<ExportSheetWebService> exportSheetWebServiceProvider) {
    this.exportSheetWebServiceProvider = exportSheetWebServiceProvider;
  }

  @Override
  public ExportSheetTask get() {
    ExportSheetTask instance = newInstance();
    // Provider.get runs once for each task built, so whether tasks share one web service depends
    // on how that provider is scoped.
    ExportSheetTask_MembersInjector.injectExportSheetWebService(instance, exportSheetWebServiceProvider.get());
    return instance;
  }

  public static ExportSheetTask_Factory create(
      Provider<ExportSheetWebService> exportSheetWebServiceProvider) {
    return new ExportSheetTask_Factory(exportSheetWebServiceProvider);
  }

  public static ExportSheetTask newInstance() {
    return new ExportSheetTask();
  }
}
