/*
 * Builds a NoteViewModel by calling its no-argument constructor. It then sets the workbook field
 * from the stored provider, using the static setter on NoteViewModel_MembersInjector.
 */
package com.zoho.sheet.android.reader.feature.note;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoteViewModel_Factory implements Factory<NoteViewModel> {
  private final Provider<Workbook> workbookProvider;

  public NoteViewModel_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public NoteViewModel get() {
    // The view model is constructed empty, so its workbook is only set after construction and is
    // absent while the constructor runs.
    NoteViewModel instance = newInstance();
    NoteViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static NoteViewModel_Factory create(Provider<Workbook> workbookProvider) {
    return new NoteViewModel_Factory(workbookProvider);
  }

  public static NoteViewModel newInstance() {
    return new NoteViewModel();
  }
}
