/*
 * Creates ExportSheetWebService objects for Dagger with no dependencies to inject, so get simply
 * returns a new instance each time.
 */
package com.zoho.sheet.android.reader.service.web;

import dagger.internal.Factory;

public final class ExportSheetWebService_Factory implements Factory<ExportSheetWebService> {
  @Override
  public ExportSheetWebService get() {
    return newInstance();
  }

  public static ExportSheetWebService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExportSheetWebService newInstance() {
    return new ExportSheetWebService();
  }

  /**
   * Holds the one stateless factory, created on first call to create through Java's lazy class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final ExportSheetWebService_Factory INSTANCE = new ExportSheetWebService_Factory();
  }
}
