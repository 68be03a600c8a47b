/*
 * Fills the post-construction fields of an existing SelectionView and then starts its listener
 * setup. injectMembers takes one value from each of its twelve Providers, assigns it through a
 * matching static setter, and finishes with injectAttachListeners. SelectionView_Factory also
 * calls these static setters directly, so both paths share the same field writes and the same
 * final step. The owner and view model are not handled here, because they arrive through the
 * SelectionView constructor.
 */
package com.zoho.sheet.android.reader.feature.selection;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectionView_MembersInjector implements MembersInjector<SelectionView> {
  /**
   * One Provider per injected field, queried only when injectMembers runs, so creating this
   * injector resolves nothing.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<DragAndDropMode> dragAndDropModeProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  /**
   * Stores the providers without calling them. The parameters must be passed in field order, but
   * the distinct type arguments catch a mismatch at compile time.
   */
  public SelectionView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<EditMode> editModeProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<OcrMode> ocrModeProvider) {
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.dragAndDropModeProvider = dragAndDropModeProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.editModeProvider = editModeProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.ocrModeProvider = ocrModeProvider;
  }

  /**
   * The return type is the MembersInjector interface; the static setters stay reachable through
   * the class name.
   */
  public static MembersInjector<SelectionView> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<OcrMode> ocrModeProvider) {
    return new SelectionView_MembersInjector(activityProvider, gridViewPresenterProvider, gridViewManagerProvider, dragAndDropModeProvider, toolbarViewProvider, olePresenterProvider, editModeProvider, fullscreenModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, multiSelectionModeProvider, ocrModeProvider);
  }

  @Override
  public void injectMembers(SelectionView instance) {
    // If any Provider throws, the sequence stops there: earlier fields stay set, later ones are
    // untouched, and attachListeners is not called.
    injectActivity(instance, activityProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    // The mode objects are injected one after another, and each Provider is asked exactly once per
    // injectMembers call.
    injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFullscreenMode(instance, fullscreenModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    injectOcrMode(instance, ocrModeProvider.get());
    // Runs after all twelve assignments so the listener setup finds every injected field present;
    // placed earlier, it would see unset fields.
    injectAttachListeners(instance);
  }

  /**
   * These setters write fields directly, so each target field in SelectionView must be non-private
   * for this class to compile.
   */
  public static void injectActivity(SelectionView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * A null argument is stored as is; no check happens here.
   */
  public static void injectGridViewPresenter(SelectionView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectGridViewManager(SelectionView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectDragAndDropMode(SelectionView instance,
      DragAndDropMode dragAndDropMode) {
    instance.dragAndDropMode = dragAndDropMode;
  }

  /**
   * Follows the same pattern as the other setters: one assignment and no return value. Because it
   * is static, it can be used without an injector instance.
   */
  public static void injectToolbarView(SelectionView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectOlePresenter(SelectionView instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  public static void injectEditMode(SelectionView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFullscreenMode(SelectionView instance, FullscreenMode fullscreenMode) {
    instance.fullscreenMode = fullscreenMode;
  }

  public static void injectRangeSelectorMode(SelectionView instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectFormulaEditMode(SelectionView instance,
      FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectMultiSelectionMode(SelectionView instance,
      MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  public static void injectOcrMode(SelectionView instance, OcrMode ocrMode) {
    instance.ocrMode = ocrMode;
  }

  /**
   * Delegates to the instance's own attachListeners and sets no field; injectMembers and the
   * factory both call it last.
   */
  public static void injectAttachListeners(SelectionView instance) {
    instance.attachListeners();
  }
}
