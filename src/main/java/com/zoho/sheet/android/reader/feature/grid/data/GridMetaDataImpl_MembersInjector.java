/*
 * Fills the ten dependency fields of an existing GridMetaDataImpl as a Dagger MembersInjector. The
 * providers are captured at construction. Each injectMembers call asks every provider for a value
 * and passes it to a static setter that writes the field directly. GridMetaDataImpl_Factory calls
 * the same static setters in the same order after constructing the object, so injected and
 * factory-built instances end up with the same fields set. The target fields must be reachable
 * from this package, since each setter assigns them without an accessor.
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

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class GridMetaDataImpl_MembersInjector implements MembersInjector<GridMetaDataImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  /**
   * Mutable StringBuffer bound under the name "rid"; the same qualifier sits on injectRid so the
   * matching binding is used.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<DragAndDropMode> dragAndDropModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * Supplies a HeadersEnabled value that is stored in the field headerVisible.
   */
  private final Provider<HeadersEnabled> headerVisibleProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<CellImageView> cellImageViewProvider;

  public GridMetaDataImpl_MembersInjector(Provider<Context> contextProvider,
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

  public static MembersInjector<GridMetaDataImpl> create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<StringBuffer> ridProvider,
      Provider<ResponseManager> responseManagerProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<HeadersEnabled> headerVisibleProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<CellImageView> cellImageViewProvider) {
    return new GridMetaDataImpl_MembersInjector(contextProvider, workbookProvider, ridProvider, responseManagerProvider, dragAndDropModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, headerVisibleProvider, documentEditingEnabledProvider, cellImageViewProvider);
  }

  /**
   * Queries each provider exactly once per call, in the order the fields are declared, and assigns
   * without null checks; each value returned replaces any earlier value in that field.
   */
  @Override
  public void injectMembers(GridMetaDataImpl instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectRid(instance, ridProvider.get());
    injectResponseManager(instance, responseManagerProvider.get());
    injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectHeaderVisible(instance, headerVisibleProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectCellImageView(instance, cellImageViewProvider.get());
  }

  public static void injectContext(GridMetaDataImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(GridMetaDataImpl instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  /**
   * Qualifier marking this setter's StringBuffer as the "rid" binding.
   */
  @Named("rid")
  public static void injectRid(GridMetaDataImpl instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectResponseManager(GridMetaDataImpl instance,
      ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectDragAndDropMode(GridMetaDataImpl instance,
      DragAndDropMode dragAndDropMode) {
    instance.dragAndDropMode = dragAndDropMode;
  }

  public static void injectFormulaEditMode(GridMetaDataImpl instance,
      FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectRangeSelectorMode(GridMetaDataImpl instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  /**
   * The parameter type is HeadersEnabled but the field it writes is headerVisible;
   * GridViewPresenter_MembersInjector stores the same type under the name headersEnabled.
   */
  public static void injectHeaderVisible(GridMetaDataImpl instance, HeadersEnabled headerVisible) {
    instance.headerVisible = headerVisible;
  }

  public static void injectDocumentEditingEnabled(GridMetaDataImpl instance,
      DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  /**
   * Last field in the sequence; nothing is invoked on the instance after this assignment.
   */
  public static void injectCellImageView(GridMetaDataImpl instance,
      CellImageView cellImageView) {
    instance.cellImageView = cellImageView;
  }
}
