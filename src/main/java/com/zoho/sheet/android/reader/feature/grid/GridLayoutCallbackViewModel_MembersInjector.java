/*
 * Assigns a Workbook to an existing GridLayoutCallbackViewModel. injectMembers takes it from the
 * held provider, while the static injectWorkbook lets GridLayoutCallbackViewModel_Factory set the
 * field right after construction without creating an injector.
 */
package com.zoho.sheet.android.reader.feature.grid;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GridLayoutCallbackViewModel_MembersInjector implements MembersInjector<GridLayoutCallbackViewModel> {
  private final Provider<Workbook> workbookProvider;

  public GridLayoutCallbackViewModel_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<GridLayoutCallbackViewModel> create(
      Provider<Workbook> workbookProvider) {
    return new GridLayoutCallbackViewModel_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(GridLayoutCallbackViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  public static void injectWorkbook(GridLayoutCallbackViewModel instance, Workbook workbook) {
    // A direct field write with no check, so a null workbook is stored as it is and a second call
    // replaces the first.
    instance.workbook = workbook;
  }
}
