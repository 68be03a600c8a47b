/*
 * Supplies CellContentViewModel instances through Dagger's Factory interface: get() builds one
 * with the no-argument constructor and then gives it the Workbook from the provider.
 */
package com.zoho.sheet.android.reader.feature.formulabar;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellContentViewModel_Factory implements Factory<CellContentViewModel> {
  private final Provider<Workbook> workbookProvider;

  public CellContentViewModel_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public CellContentViewModel get() {
    CellContentViewModel instance = newInstance();
    // The workbook is set only after construction, so code in the CellContentViewModel constructor
    // still sees the field at its default value.
    CellContentViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static CellContentViewModel_Factory create(Provider<Workbook> workbookProvider) {
    return new CellContentViewModel_Factory(workbookProvider);
  }

  public static CellContentViewModel newInstance() {
    return new CellContentViewModel();
  }
}
