/*
 * Fills the exportSheetWebService field of an ExportSheetTask that has already been constructed.
 * injectMembers pulls the service from the stored provider. The static injectExportSheetWebService
 * only does the assignment, so ExportSheetTask_Factory can reuse it without a MembersInjector
 * instance.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.ExportSheetWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExportSheetTask_MembersInjector implements MembersInjector<ExportSheetTask> {
  private final Provider<ExportSheetWebService> exportSheetWebServiceProvider;

  public ExportSheetTask_MembersInjector(
      Provider<ExportSheetWebService> exportSheetWebServiceProvider) {
    this.exportSheetWebServiceProvider = exportSheetWebServiceProvider;
  }

  public static MembersInjector<ExportSheetTask> create(
      Provider<ExportSheetWebService> exportSheetWebServiceProvider) {
    return new ExportSheetTask_MembersInjector(exportSheetWebServiceProvider);
  }

  @Override
  public void injectMembers(ExportSheetTask instance) {
    injectExportSheetWebService(instance, exportSheetWebServiceProvider.get());
  }

  /**
   * Writes the field directly, so that field must stay visible within this package. A null
   * argument is stored as is.
   */
  public static void injectExportSheetWebService(ExportSheetTask instance,
      ExportSheetWebService exportSheetWebService) {
    instance.exportSheetWebService = exportSheetWebService;
  }
}
