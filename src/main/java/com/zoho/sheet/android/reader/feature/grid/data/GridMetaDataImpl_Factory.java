/*
 * Creates GridMetaDataImpl instances for Dagger. It calls the no-argument constructor and then
 * assigns ten dependencies through the static setters of GridMetaDataImpl_MembersInjector. These
 * are the context, the workbook, the "rid" StringBuffer, the response manager, five state objects
 * for drag and drop, formula editing, range selection, headers and document editing, and the cell
 * image view. Nothing runs after the last assignment, so the object is returned as soon as its
 * fields are set. Each get() call builds a fresh GridMetaDataImpl, while the dependencies are
 * whatever the providers return.
 */
package com.zoho.sheet.android.reader.feature.grid.data;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GridMetaDataImpl_Factory implements Factory<GridMetaDataImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<DragAndDropMode> dragAndDropModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * Supplies the HeadersEnabled object that ends up in the field named headerVisible; the provider
   * and setter names follow that field, not the type.
   */
  private final Provider<HeadersEnabled> headerVisibleProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<CellImageView> cellImageViewProvider;

  public GridMetaDataImpl_Factory(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<StringBuffer> ridProvider,
      Provider<ResponseManager> responseManagerProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<HeadersEnabled> headerVisibleProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<CellImageView> cellImageViewProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.ridProvider = ridProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.dragAndDropModeProvider = dragAndDropModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.headerVisibleProvider = headerVisibleProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  /**
   * Fields are set one by one on the freshly built object, and no hook is called afterwards,
   * unlike GridViewViewModel_Factory, which ends with initObserver.
   */
  @Override
  public GridMetaDataImpl get() {
    GridMetaDataImpl instance = newInstance();
    GridMetaDataImpl_MembersInjector.injectContext(instance, contextProvider.get());
    GridMetaDataImpl_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    GridMetaDataImpl_MembersInjector.injectRid(instance, ridProvider.get());
    GridMetaDataImpl_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    GridMetaDataImpl_MembersInjector.injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    GridMetaDataImpl_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    GridMetaDataImpl_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    GridMetaDataImpl_MembersInjector.injectHeaderVisible(instance, headerVisibleProvider.get());
    GridMetaDataImpl_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    GridMetaDataImpl_MembersInjector.injectCellImageView(instance, cellImageViewProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; no provider is queried until get() is called, so building the
   * factory creates no dependency objects.
   */
  public static GridMetaDataImpl_Factory create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<StringBuffer> ridProvider,
      Provider<ResponseManager> responseManagerProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<HeadersEnabled> headerVisibleProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<CellImageView> cellImageViewProvider) {
    return new GridMetaDataImpl_Factory(contextProvider, workbookProvider, ridProvider, responseManagerProvider, dragAndDropModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, headerVisibleProvider, documentEditingEnabledProvider, cellImageViewProvider);
  }

  /**
   * Returns an object whose ten fields are still unset; it holds its dependencies only once every
   * inject setter has run on it.
   */
  public static GridMetaDataImpl newInstance() {
    return new GridMetaDataImpl();
  }
}
