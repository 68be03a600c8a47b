/*
 * Sets the workbook and context fields of an existing CellImageViewModel. The values come either
 * from the stored providers through injectMembers or from the caller through the static inject
 * methods that CellImageViewModel_Factory uses.
 */
package com.zoho.sheet.android.editor.feature.imageincell;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CellImageViewModel_MembersInjector implements MembersInjector<CellImageViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  public CellImageViewModel_MembersInjector(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CellImageViewModel> create(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider) {
    return new CellImageViewModel_MembersInjector(workbookProvider, contextProvider);
  }

  /**
   * Resolves and assigns the workbook before asking for the context, so if the context provider
   * throws, the workbook field is already set.
   */
  @Override
  public void injectMembers(CellImageViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Plain field write with no null check; a second call overwrites the earlier workbook, and
   * injectContext behaves the same way.
   */
  public static void injectWorkbook(CellImageViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectContext(CellImageViewModel instance, Context context) {
    instance.context = context;
  }
}
