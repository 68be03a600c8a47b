/*
 * Fills the nine field dependencies of an existing ContextMenuPresenter and then calls its
 * initView. injectMembers takes one value from each provider and hands it to a static setter.
 * ContextMenuPresenter_Factory calls these same static setters after it constructs a presenter, so
 * both paths share a single assignment per field. The setters write the presenter's fields
 * directly, so those fields cannot be private.
 */
package com.zoho.sheet.android.reader.feature.contextmenu;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextMenuPresenter_MembersInjector implements MembersInjector<ContextMenuPresenter> {
  /**
   * Each provider field feeds exactly one presenter field, of the same type, through the setter of
   * matching name.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<MultiSelectionMode> multiSelectorModeProvider;

  private final Provider<DocumentState> documentStateProvider;

  /**
   * Only keeps the providers; no value is fetched until injectMembers runs.
   */
  public ContextMenuPresenter_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<OcrMode> ocrModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<MultiSelectionMode> multiSelectorModeProvider,
      Provider<DocumentState> documentStateProvider) {
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.ocrModeProvider = ocrModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.editModeProvider = editModeProvider;
    this.multiSelectorModeProvider = multiSelectorModeProvider;
    this.documentStateProvider = documentStateProvider;
  }

  /**
   * Wraps the nine providers in a new injector and returns it as the MembersInjector interface; no
   * provider is called here.
   */
  public static MembersInjector<ContextMenuPresenter> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<OcrMode> ocrModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<MultiSelectionMode> multiSelectorModeProvider,
      Provider<DocumentState> documentStateProvider) {
    return new ContextMenuPresenter_MembersInjector(activityProvider, gridViewPresenterProvider, selectionViewProvider, formulaEditModeProvider, ocrModeProvider, rangeSelectorModeProvider, editModeProvider, multiSelectorModeProvider, documentStateProvider);
  }

  @Override
  public void injectMembers(ContextMenuPresenter instance) {
    // Each provider is asked once per call, so injecting the same presenter twice assigns new
    // values unless a provider hands back a shared one.
    injectActivity(instance, activityProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectOcrMode(instance, ocrModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectMultiSelectorMode(instance, multiSelectorModeProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    // Must stay last: initView runs only after every field above is assigned, and a field setter
    // added below this line would still be null while initView runs.
    injectInitView(instance);
  }

  /**
   * Plain assignment with no null check, so a null from the provider is stored as it is.
   */
  public static void injectActivity(ContextMenuPresenter instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewPresenter(ContextMenuPresenter instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectSelectionView(ContextMenuPresenter instance,
      SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectFormulaEditMode(ContextMenuPresenter instance,
      FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectOcrMode(ContextMenuPresenter instance, OcrMode ocrMode) {
    instance.ocrMode = ocrMode;
  }

  public static void injectRangeSelectorMode(ContextMenuPresenter instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectEditMode(ContextMenuPresenter instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectMultiSelectorMode(ContextMenuPresenter instance,
      MultiSelectionMode multiSelectorMode) {
    instance.multiSelectorMode = multiSelectorMode;
  }

  public static void injectDocumentState(ContextMenuPresenter instance,
      DocumentState documentState) {
    instance.documentState = documentState;
  }

  /**
   * The factory calls this as well, so initView runs once per build or injection pass; injecting
   * an instance again reruns initView on it.
   */
  public static void injectInitView(ContextMenuPresenter instance) {
    instance.initView();
  }
}
