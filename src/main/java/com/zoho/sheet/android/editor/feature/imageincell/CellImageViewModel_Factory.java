/*
 * Creates a CellImageViewModel with its no-argument constructor and then fills its workbook and
 * context fields through CellImageViewModel_MembersInjector. Both values are pulled from their
 * providers each time get() runs.
 */
package com.zoho.sheet.android.editor.feature.imageincell;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellImageViewModel_Factory implements Factory<CellImageViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  public CellImageViewModel_Factory(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Construction and field injection are split: newInstance() leaves workbook and context unset,
   * so the instance is complete only after both inject calls below have run. The workbook is set
   * before the context.
   */
  @Override
  public CellImageViewModel get() {
    CellImageViewModel instance = newInstance();
    CellImageViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    CellImageViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static CellImageViewModel_Factory create(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider) {
    return new CellImageViewModel_Factory(workbookProvider, contextProvider);
  }

  public static CellImageViewModel newInstance() {
    return new CellImageViewModel();
  }
}
