/*
 * Builds a fully wired ToolbarViewModel for Dagger. It keeps one provider for each of ten
 * dependencies. get() creates an empty view model, pulls one value from every provider, and passes
 * each value to the matching ToolbarViewModel_MembersInjector setter. It then calls the view
 * model's init. The providers are fixed at construction and shared by every get() call, so each
 * call repeats the whole sequence on a new object.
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToolbarViewModel_Factory implements Factory<ToolbarViewModel> {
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
   * Only stores the providers without calling them; no dependency is resolved until get() runs.
   */
  public ToolbarViewModel_Factory(Provider<StringBuffer> ridProvider,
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

  @Override
  public ToolbarViewModel get() {
    // The view model is built with no arguments, so every dependency reaches it through the field
    // setters below rather than through its constructor.
    ToolbarViewModel instance = newInstance();
    // The setters run in a fixed order, and each provider is queried exactly once per get() call,
    // so ten lookups happen for every view model built.
    ToolbarViewModel_MembersInjector.injectRid(instance, ridProvider.get());
    ToolbarViewModel_MembersInjector.injectAppContext(instance, appContextProvider.get());
    ToolbarViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ToolbarViewModel_MembersInjector.injectSaveToAccountTask(instance, saveToAccountTaskProvider.get());
    ToolbarViewModel_MembersInjector.injectExportSheetTask(instance, exportSheetTaskProvider.get());
    ToolbarViewModel_MembersInjector.injectShowToolbarUseCase(instance, showToolbarUseCaseProvider.get());
    ToolbarViewModel_MembersInjector.injectMenuUseCase(instance, menuUseCaseProvider.get());
    ToolbarViewModel_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    ToolbarViewModel_MembersInjector.injectUiStateUseCase(instance, uiStateUseCaseProvider.get());
    ToolbarViewModel_MembersInjector.injectAppbarAnimationUseCase(instance, appbarAnimationUseCaseProvider.get());
    // init runs last so it sees every field above already assigned; called before the setters, it
    // would find those fields not yet set.
    ToolbarViewModel_MembersInjector.injectInit(instance);
    return instance;
  }

  /**
   * Static counterpart of the constructor that takes the same ten providers in the same order and
   * only forwards them.
   */
  public static ToolbarViewModel_Factory create(Provider<StringBuffer> ridProvider,
      Provider<Context> appContextProvider, Provider<Workbook> workbookProvider,
      Provider<SaveToAccountTask> saveToAccountTaskProvider,
      Provider<ExportSheetTask> exportSheetTaskProvider,
      Provider<ShowToolbarUseCase> showToolbarUseCaseProvider,
      Provider<ToolbarMenuUseCase> menuUseCaseProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<ToolbarUiStateUseCase> uiStateUseCaseProvider,
      Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider) {
    return new ToolbarViewModel_Factory(ridProvider, appContextProvider, workbookProvider, saveToAccountTaskProvider, exportSheetTaskProvider, showToolbarUseCaseProvider, menuUseCaseProvider, documentEditingEnabledProvider, uiStateUseCaseProvider, appbarAnimationUseCaseProvider);
  }

  /**
   * Returns a bare ToolbarViewModel with no fields injected and init not called; a caller using it
   * directly must do both itself, for example through
   * ToolbarViewModel_MembersInjector.injectMembers.
   */
  public static ToolbarViewModel newInstance() {
    return new ToolbarViewModel();
  }
}
