/*
 * Builds an HrefViewModel for Dagger by calling its no-argument constructor and then setting six
 * fields through HrefViewModel_MembersInjector. The fields are the action tile use case, the
 * workbook, and the edit, range selector, OCR and document state objects. Providers are stored at
 * construction and asked for values only when get runs, once each per call. No setup method
 * follows the field writes, so the view model gets no call from this code after injection.
 */
package com.zoho.sheet.android.reader.feature.hyperlink;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HrefViewModel_Factory implements Factory<HrefViewModel> {
  private final Provider<ActionTileUseCase> actionTileUseCaseProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  private final Provider<DocumentState> documentStateProvider;

  public HrefViewModel_Factory(Provider<ActionTileUseCase> actionTileUseCaseProvider,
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

  @Override
  public HrefViewModel get() {
    // The constructor runs before this code assigns any of the six fields, so code inside it
    // cannot rely on them. They are all set only once get returns.
    HrefViewModel instance = newInstance();
    HrefViewModel_MembersInjector.injectActionTileUseCase(instance, actionTileUseCaseProvider.get());
    HrefViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    HrefViewModel_MembersInjector.injectEditMode(instance, editModeProvider.get());
    HrefViewModel_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    HrefViewModel_MembersInjector.injectOcrMode(instance, ocrModeProvider.get());
    HrefViewModel_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers in a new factory; none of them is called until get.
   */
  public static HrefViewModel_Factory create(
      Provider<ActionTileUseCase> actionTileUseCaseProvider, Provider<Workbook> workbookProvider,
      Provider<EditMode> editModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OcrMode> ocrModeProvider, Provider<DocumentState> documentStateProvider) {
    return new HrefViewModel_Factory(actionTileUseCaseProvider, workbookProvider, editModeProvider, rangeSelectorModeProvider, ocrModeProvider, documentStateProvider);
  }

  /**
   * Gives a view model with none of its injected fields set. Callers have to fill them, for
   * instance with HrefViewModel_MembersInjector.injectMembers.
   */
  public static HrefViewModel newInstance() {
    return new HrefViewModel();
  }
}
