/*
 * Builds SelectionViewModel objects for Dagger: get() calls the no-argument constructor, then sets
 * the workbook field through the members injector.
 */
package com.zoho.sheet.android.reader.feature.selection;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectionViewModel_Factory implements Factory<SelectionViewModel> {
  private final Provider<Workbook> workbookProvider;

  public SelectionViewModel_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public SelectionViewModel get() {
    // The workbook is assigned only after construction, so it is not yet set inside the
    // SelectionViewModel constructor.
    SelectionViewModel instance = newInstance();
    SelectionViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static SelectionViewModel_Factory create(Provider<Workbook> workbookProvider) {
    return new SelectionViewModel_Factory(workbookProvider);
  }

  public static SelectionViewModel newInstance() {
    return new SelectionViewModel();
  }
}
