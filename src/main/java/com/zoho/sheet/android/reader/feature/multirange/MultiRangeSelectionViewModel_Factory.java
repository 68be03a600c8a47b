/*
 * Builds a MultiRangeSelectionViewModel on request: it creates the object with the no-argument
 * constructor, then writes the workbook field through MultiRangeSelectionViewModel_MembersInjector
 * before returning it.
 */
package com.zoho.sheet.android.reader.feature.multirange;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MultiRangeSelectionViewModel_Factory implements Factory<MultiRangeSelectionViewModel> {
  private final Provider<Workbook> workbookProvider;

  public MultiRangeSelectionViewModel_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public MultiRangeSelectionViewModel get() {
    MultiRangeSelectionViewModel instance = newInstance();
    // The provider is queried on every get(), so whether view models share one Workbook depends on
    // how that provider is scoped.
    MultiRangeSelectionViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static MultiRangeSelectionViewModel_Factory create(Provider<Workbook> workbookProvider) {
    return new MultiRangeSelectionViewModel_Factory(workbookProvider);
  }

  /**
   * Returns an instance with no workbook set; a caller using this directly must inject it
   * afterwards.
   */
  public static MultiRangeSelectionViewModel newInstance() {
    return new MultiRangeSelectionViewModel();
  }
}
