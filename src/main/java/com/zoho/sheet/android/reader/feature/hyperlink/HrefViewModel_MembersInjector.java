/*
 * Fills the six dependency fields of an existing HrefViewModel. It does this either from stored
 * providers through injectMembers, or one field at a time through the static inject methods that
 * HrefViewModel_Factory also calls. Each method is a direct field write, so the target fields
 * cannot be private in HrefViewModel. Nothing else happens, and no setup method is invoked
 * afterwards.
 */
package com.zoho.sheet.android.reader.feature.hyperlink;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HrefViewModel_MembersInjector implements MembersInjector<HrefViewModel> {
  private final Provider<ActionTileUseCase> actionTileUseCaseProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  private final Provider<DocumentState> documentStateProvider;

  public HrefViewModel_MembersInjector(Provider<ActionTileUseCase> actionTileUseCaseProvider,
      Provider<Workbook> workbookProvider, Provider<EditMode> editModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OcrMode> ocrModeProvider, Provider<DocumentState> documentStateProvider) {
    this.actionTileUseCaseProvider = actionTileUseCaseProvider;
    this.workbookProvider = workbookProvider;
    this.editModeProvider = editModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.ocrModeProvider = ocrModeProvider;
    this.documentStateProvider = documentStateProvider;
  }

  /**
   * Stores the providers without calling them. Values are obtained only when injectMembers runs,
   * each once per call.
   */
  public static MembersInjector<HrefViewModel> create(
      Provider<ActionTileUseCase> actionTileUseCaseProvider, Provider<Workbook> workbookProvider,
      Provider<EditMode> editModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OcrMode> ocrModeProvider, Provider<DocumentState> documentStateProvider) {
    return new HrefViewModel_MembersInjector(actionTileUseCaseProvider, workbookProvider, editModeProvider, rangeSelectorModeProvider, ocrModeProvider, documentStateProvider);
  }

  @Override
  public void injectMembers(HrefViewModel instance) {
    // Providers are called in this order, and each value is written before the next provider is
    // asked. If one throws, the fields assigned before it keep their new values and the rest stay
    // as they were.
    injectActionTileUseCase(instance, actionTileUseCaseProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectOcrMode(instance, ocrModeProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
  }

  /**
   * Writes the value as given, null included, replacing any earlier one. The same holds for every
   * static inject method below.
   */
  public static void injectActionTileUseCase(HrefViewModel instance,
      ActionTileUseCase actionTileUseCase) {
    instance.actionTileUseCase = actionTileUseCase;
  }

  public static void injectWorkbook(HrefViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectEditMode(HrefViewModel instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectRangeSelectorMode(HrefViewModel instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectOcrMode(HrefViewModel instance, OcrMode ocrMode) {
    instance.ocrMode = ocrMode;
  }

  /**
   * No HrefViewModel method is invoked between these writes, so the view model's own code first
   * runs with all six fields set only after injection ends.
   */
  public static void injectDocumentState(HrefViewModel instance, DocumentState documentState) {
    instance.documentState = documentState;
  }
}
