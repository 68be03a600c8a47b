/*
 * Fills the dependency fields of an already created SheetListViewModel and then runs its init()
 * method. injectMembers() asks each of the eight providers for a value and passes it to a static
 * setter that writes one field directly, so those fields must be accessible from this package
 * rather than private. SheetListViewModel_Factory.get() reuses the same static setters, which
 * keeps the field order and the final init() call identical on both paths. No state is kept
 * besides the providers handed to the constructor.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.DeleteSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.FetchSheetTabPositionUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.InsertSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.MoveSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.RenameSheetTabUseCase;
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetListViewModel_MembersInjector implements MembersInjector<SheetListViewModel> {
  /**
   * One provider per injected field; each is queried once per injectMembers() call.
   */
  private final Provider<Workbook> workbookProvider;

  private final Provider<SwitchSheetTask> switchSheetTaskProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider;

  private final Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider;

  private final Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider;

  private final Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider;

  private final Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider;

  /**
   * Only stores the providers; none is called until injectMembers() runs.
   */
  public SheetListViewModel_MembersInjector(Provider<Workbook> workbookProvider,
      Provider<SwitchSheetTask> switchSheetTaskProvider, Provider<Context> contextProvider,
      Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider,
      Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider,
      Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider,
      Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider,
      Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.switchSheetTaskProvider = switchSheetTaskProvider;
    this.contextProvider = contextProvider;
    this.sheetTabPosUseCaseProvider = sheetTabPosUseCaseProvider;
    this.moveSheetUseCaseProvider = moveSheetUseCaseProvider;
    this.insertSheetUseCaseProvider = insertSheetUseCaseProvider;
    this.deleteSheetUseCaseProvider = deleteSheetUseCaseProvider;
    this.renameSheetUseCaseProvider = renameSheetUseCaseProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers().
   */
  public static MembersInjector<SheetListViewModel> create(
      Provider<Workbook> workbookProvider, Provider<SwitchSheetTask> switchSheetTaskProvider,
      Provider<Context> contextProvider,
      Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider,
      Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider,
      Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider,
      Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider,
      Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider) {
    return new SheetListViewModel_MembersInjector(workbookProvider, switchSheetTaskProvider, contextProvider, sheetTabPosUseCaseProvider, moveSheetUseCaseProvider, insertSheetUseCaseProvider, deleteSheetUseCaseProvider, renameSheetUseCaseProvider);
  }

  @Override
  public void injectMembers(SheetListViewModel instance) {
    // Each value is fetched just before its field is set, so a provider that throws leaves the
    // fields after it unset and init() not called.
    injectWorkbook(instance, workbookProvider.get());
    injectSwitchSheetTask(instance, switchSheetTaskProvider.get());
    injectContext(instance, contextProvider.get());
    injectSheetTabPosUseCase(instance, sheetTabPosUseCaseProvider.get());
    injectMoveSheetUseCase(instance, moveSheetUseCaseProvider.get());
    injectInsertSheetUseCase(instance, insertSheetUseCaseProvider.get());
    injectDeleteSheetUseCase(instance, deleteSheetUseCaseProvider.get());
    injectRenameSheetUseCase(instance, renameSheetUseCaseProvider.get());
    // init() comes after all eight assignments so that, when it starts, none of these fields is
    // still null from construction unless a provider itself returned null.
    injectInit(instance);
  }

  /**
   * Writes the field directly with no null check; passing null simply stores null.
   */
  public static void injectWorkbook(SheetListViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectSwitchSheetTask(SheetListViewModel instance,
      SwitchSheetTask switchSheetTask) {
    instance.switchSheetTask = switchSheetTask;
  }

  /**
   * Stores whatever Context the provider supplied as is, with no conversion to another Context.
   */
  public static void injectContext(SheetListViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectSheetTabPosUseCase(SheetListViewModel instance,
      FetchSheetTabPositionUseCase sheetTabPosUseCase) {
    instance.sheetTabPosUseCase = sheetTabPosUseCase;
  }

  public static void injectMoveSheetUseCase(SheetListViewModel instance,
      MoveSheetTabUseCase moveSheetUseCase) {
    instance.moveSheetUseCase = moveSheetUseCase;
  }

  public static void injectInsertSheetUseCase(SheetListViewModel instance,
      InsertSheetTabUseCase insertSheetUseCase) {
    instance.insertSheetUseCase = insertSheetUseCase;
  }

  public static void injectDeleteSheetUseCase(SheetListViewModel instance,
      DeleteSheetTabUseCase deleteSheetUseCase) {
    instance.deleteSheetUseCase = deleteSheetUseCase;
  }

  public static void injectRenameSheetUseCase(SheetListViewModel instance,
      RenameSheetTabUseCase renameSheetUseCase) {
    instance.renameSheetUseCase = renameSheetUseCase;
  }

  /**
   * Kept separate from the setters so both this injector and the factory can trigger init() as the
   * final step; calling it twice runs init() twice on the same instance.
   */
  public static void injectInit(SheetListViewModel instance) {
    instance.init();
  }
}
