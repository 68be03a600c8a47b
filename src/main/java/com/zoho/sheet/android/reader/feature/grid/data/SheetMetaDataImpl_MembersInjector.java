/*
 * Injects the one dependency of an existing SheetMetaDataImpl. injectMembers asks the workbook
 * provider for a value, and injectWorkbook writes it straight into the instance's workbook field.
 * SheetMetaDataImpl_Factory uses the same setter after constructing the object.
 */
package com.zoho.sheet.android.reader.feature.grid.data;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetMetaDataImpl_MembersInjector implements MembersInjector<SheetMetaDataImpl> {
  private final Provider<Workbook> workbookProvider;

  public SheetMetaDataImpl_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<SheetMetaDataImpl> create(Provider<Workbook> workbookProvider) {
    return new SheetMetaDataImpl_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(SheetMetaDataImpl instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  public static void injectWorkbook(SheetMetaDataImpl instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
