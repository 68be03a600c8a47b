/*
 * Builds SheetMetaDataImpl for Dagger: get() calls the no-argument constructor, sets its single
 * workbook field from the provider through SheetMetaDataImpl_MembersInjector, and returns it,
 * giving a new instance on every call.
 */
package com.zoho.sheet.android.reader.feature.grid.data;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetMetaDataImpl_Factory implements Factory<SheetMetaDataImpl> {
  private final Provider<Workbook> workbookProvider;

  public SheetMetaDataImpl_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public SheetMetaDataImpl get() {
    SheetMetaDataImpl instance = newInstance();
    SheetMetaDataImpl_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static SheetMetaDataImpl_Factory create(Provider<Workbook> workbookProvider) {
    return new SheetMetaDataImpl_Factory(workbookProvider);
  }

  public static SheetMetaDataImpl newInstance() {
    return new SheetMetaDataImpl();
  }
}
