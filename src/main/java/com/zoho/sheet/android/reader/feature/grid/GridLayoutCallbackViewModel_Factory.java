/*
 * Supplies GridLayoutCallbackViewModel instances through Dagger's Factory interface: get() calls
 * the no-argument constructor, then sets the workbook field from the provider through
 * GridLayoutCallbackViewModel_MembersInjector.
 */
package com.zoho.sheet.android.reader.feature.grid;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GridLayoutCallbackViewModel_Factory implements Factory<GridLayoutCallbackViewModel> {
  private final Provider<Workbook> workbookProvider;

  public GridLayoutCallbackViewModel_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public GridLayoutCallbackViewModel get() {
    GridLayoutCallbackViewModel instance = newInstance();
    // Injection follows construction, so the view model's constructor runs before workbook is
    // assigned and cannot read it.
    GridLayoutCallbackViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static GridLayoutCallbackViewModel_Factory create(Provider<Workbook> workbookProvider) {
    return new GridLayoutCallbackViewModel_Factory(workbookProvider);
  }

  public static GridLayoutCallbackViewModel newInstance() {
    return new GridLayoutCallbackViewModel();
  }
}
