/*
 * Fills the workbook field of an existing MultiRangeSelectionViewModel. Either injectMembers pulls
 * a value from the stored provider, or the static injectWorkbook takes one directly; the view
 * model factory uses the static form.
 */
package com.zoho.sheet.android.reader.feature.multirange;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiRangeSelectionViewModel_MembersInjector implements MembersInjector<MultiRangeSelectionViewModel> {
  private final Provider<Workbook> workbookProvider;

  public MultiRangeSelectionViewModel_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<MultiRangeSelectionViewModel> create(
      Provider<Workbook> workbookProvider) {
    return new MultiRangeSelectionViewModel_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(MultiRangeSelectionViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  public static void injectWorkbook(MultiRangeSelectionViewModel instance, Workbook workbook) {
    // Plain field write: the given reference, null included, is stored as is and replaces any
    // earlier workbook.
    instance.workbook = workbook;
  }
}
