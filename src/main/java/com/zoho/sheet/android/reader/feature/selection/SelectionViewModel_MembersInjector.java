/*
 * Sets the workbook field on an existing SelectionViewModel, either from the stored Provider
 * through injectMembers or directly through the static injectWorkbook, which the factory reuses.
 */
package com.zoho.sheet.android.reader.feature.selection;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectionViewModel_MembersInjector implements MembersInjector<SelectionViewModel> {
  private final Provider<Workbook> workbookProvider;

  public SelectionViewModel_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<SelectionViewModel> create(Provider<Workbook> workbookProvider) {
    return new SelectionViewModel_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(SelectionViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  /**
   * Writes the field directly, so workbook must stay visible to this package and must not be
   * private.
   */
  public static void injectWorkbook(SelectionViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
