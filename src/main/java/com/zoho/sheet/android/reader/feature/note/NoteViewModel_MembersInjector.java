/*
 * Sets the workbook field of an existing NoteViewModel. The value comes either from the stored
 * provider in injectMembers or from the caller of the static injectWorkbook, which
 * NoteViewModel_Factory also uses.
 */
package com.zoho.sheet.android.reader.feature.note;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteViewModel_MembersInjector implements MembersInjector<NoteViewModel> {
  private final Provider<Workbook> workbookProvider;

  public NoteViewModel_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<NoteViewModel> create(Provider<Workbook> workbookProvider) {
    return new NoteViewModel_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(NoteViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  public static void injectWorkbook(NoteViewModel instance, Workbook workbook) {
    // Writes the field directly, so the workbook field must be accessible from this package.
    instance.workbook = workbook;
  }
}
