/*
 * Fills the dependency fields of an existing ToolbarViewModel and then starts it. Ten providers
 * are captured at construction. injectMembers asks each provider for a value and routes it through
 * a static setter that writes one field, then calls init. ToolbarViewModel_Factory also calls
 * these static setters directly when it builds a view model, so the same assignments and the same
 * init-last order hold on both paths.
 */
package com.zoho.sheet.android.reader.feature.toolbar;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.AppbarAnimationUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ShowToolbarUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarMenuUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarUiStateUseCase;
import com.zoho.sheet.android.reader.task.ExportSheetTask;
import com.zoho.sheet.android.reader.task.SaveToAccountTask;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ToolbarViewModel_MembersInjector implements MembersInjector<ToolbarViewModel> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<SaveToAccountTask> saveToAccountTaskProvider;

  private final Provider<ExportSheetTask> exportSheetTaskProvider;

  private final Provider<ShowToolbarUseCase> showToolbarUseCaseProvider;

  private final Provider<ToolbarMenuUseCase> menuUseCaseProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<ToolbarUiStateUseCase> uiStateUseCaseProvider;

  private final Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider;

  /**
   * Keeps the providers only; values are fetched again on every injectMembers call, so one
   * injector can fill many view models.
   */
  public ToolbarViewModel_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<Context> appContextProvider, Provider<Workbook> workbookProvider,
      Provider<SaveToAccountTask> saveToAccountTaskProvider,
      Provider<ExportSheetTask> exportSheetTaskProvider,
      Provider<ShowToolbarUseCase> showToolbarUseCaseProvider,
      Provider<ToolbarMenuUseCase> menuUseCaseProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<ToolbarUiStateUseCase> uiStateUseCaseProvider,
      Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider) {
    this.ridProvider = ridProvider;
    this.appContextProvider = appContextProvider;
    this.workbookProvider = workbookProvider;
    this.saveToAccountTaskProvider = saveToAccountTaskProvider;
    this.exportSheetTaskProvider = exportSheetTaskProvider;
    this.showToolbarUseCaseProvider = showToolbarUseCaseProvider;
    this.menuUseCaseProvider = menuUseCaseProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.uiStateUseCaseProvider = uiStateUseCaseProvider;
    this.appbarAnimationUseCaseProvider = appbarAnimationUseCaseProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers see only injectMembers
   * and not the static setters.
   */
  public static MembersInjector<ToolbarViewModel> create(Provider<StringBuffer> ridProvider,
      Provider<Context> appContextProvider, Provider<Workbook> workbookProvider,
      Provider<SaveToAccountTask> saveToAccountTaskProvider,
      Provider<ExportSheetTask> exportSheetTaskProvider,
      Provider<ShowToolbarUseCase> showToolbarUseCaseProvider,
      Provider<ToolbarMenuUseCase> menuUseCaseProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<ToolbarUiStateUseCase> uiStateUseCaseProvider,
      Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider) {
    return new ToolbarViewModel_MembersInjector(ridProvider, appContextProvider, workbookProvider, saveToAccountTaskProvider, exportSheetTaskProvider, showToolbarUseCaseProvider, menuUseCaseProvider, documentEditingEnabledProvider, uiStateUseCaseProvider, appbarAnimationUseCaseProvider);
  }

  @Override
  public void injectMembers(ToolbarViewModel instance) {
    // The ten assignments do not depend on each other's order; what matters is that all of them
    // come before injectInit.
    injectRid(instance, ridProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectSaveToAccountTask(instance, saveToAccountTaskProvider.get());
    injectExportSheetTask(instance, exportSheetTaskProvider.get());
    injectShowToolbarUseCase(instance, showToolbarUseCaseProvider.get());
    injectMenuUseCase(instance, menuUseCaseProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectUiStateUseCase(instance, uiStateUseCaseProvider.get());
    injectAppbarAnimationUseCase(instance, appbarAnimationUseCaseProvider.get());
    // Kept last so init runs only after every field above has been assigned.
    injectInit(instance);
  }

  @Named("rid")
  public static void injectRid(ToolbarViewModel instance, StringBuffer rid) {
    // This class writes the field directly, so this and the other injected ToolbarViewModel fields
    // cannot be private.
    instance.rid = rid;
  }

  public static void injectAppContext(ToolbarViewModel instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static void injectWorkbook(ToolbarViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectSaveToAccountTask(ToolbarViewModel instance,
      SaveToAccountTask saveToAccountTask) {
    instance.saveToAccountTask = saveToAccountTask;
  }

  public static void injectExportSheetTask(ToolbarViewModel instance,
      ExportSheetTask exportSheetTask) {
    instance.exportSheetTask = exportSheetTask;
  }

  public static void injectShowToolbarUseCase(ToolbarViewModel instance,
      ShowToolbarUseCase showToolbarUseCase) {
    instance.showToolbarUseCase = showToolbarUseCase;
  }

  public static void injectMenuUseCase(ToolbarViewModel instance, ToolbarMenuUseCase menuUseCase) {
    instance.menuUseCase = menuUseCase;
  }

  public static void injectDocumentEditingEnabled(ToolbarViewModel instance,
      DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  public static void injectUiStateUseCase(ToolbarViewModel instance,
      ToolbarUiStateUseCase uiStateUseCase) {
    instance.uiStateUseCase = uiStateUseCase;
  }

  public static void injectAppbarAnimationUseCase(ToolbarViewModel instance,
      AppbarAnimationUseCase appbarAnimationUseCase) {
    instance.appbarAnimationUseCase = appbarAnimationUseCase;
  }

  /**
   * Kept as a separate static step so ToolbarViewModel_Factory can trigger init after its own
   * setter calls, the same way injectMembers does.
   */
  public static void injectInit(ToolbarViewModel instance) {
    instance.init();
  }
}
