/*
 * Sets the workbook field of an existing CellContentViewModel. injectMembers takes the value from
 * the held Workbook provider, while the static injectWorkbook lets CellContentViewModel_Factory
 * set it directly after building a view model.
 */
package com.zoho.sheet.android.reader.feature.formulabar;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CellContentViewModel_MembersInjector implements MembersInjector<CellContentViewModel> {
  private final Provider<Workbook> workbookProvider;

  public CellContentViewModel_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<CellContentViewModel> create(Provider<Workbook> workbookProvider) {
    return new CellContentViewModel_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(CellContentViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  public static void injectWorkbook(CellContentViewModel instance, Workbook workbook) {
    // A plain field assignment with no null check, so a later call replaces the earlier workbook.
    instance.workbook = workbook;
  }
}
