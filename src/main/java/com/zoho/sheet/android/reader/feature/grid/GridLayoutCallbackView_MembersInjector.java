/*
 * Fills the fourteen dependency fields of a GridLayoutCallbackView that already exists, taking
 * each value from its own Provider. The constructor and create only store the providers, and no
 * value is fetched until injectMembers runs. injectMembers calls get on each provider once and
 * hands each result to the matching static inject method. Those static methods write straight into
 * the view's fields, so the fields must be reachable from this package, and other code that
 * already holds the values can call the methods directly. No value is checked on the way, so a
 * null returned by a provider lands in its field as null.
 */
package com.zoho.sheet.android.reader.feature.grid;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class GridLayoutCallbackView_MembersInjector implements MembersInjector<GridLayoutCallbackView> {
  /**
   * Each Provider below feeds exactly one field. It is kept for the injector's lifetime and asked
   * again on every injectMembers call, so whether two injected views share an object depends on
   * what the provider returns each time.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  /**
   * This provider must be the one bound under the "rid" name. The StringBuffer type alone does not
   * set it apart from any other StringBuffer binding.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<DragAndDropMode> dragAndDropModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<OcrMode> ocrModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  /**
   * Only stores the providers and calls none of them, so building the injector creates none of the
   * dependencies.
   */
  public GridLayoutCallbackView_MembersInjector(
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<StringBuffer> ridProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider,
      Provider<FindMode> findModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<OcrMode> ocrModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<OlePresenter> olePresenterProvider) {
    this.activityProvider = activityProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.ridProvider = ridProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.dragAndDropModeProvider = dragAndDropModeProvider;
    this.findModeProvider = findModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.ocrModeProvider = ocrModeProvider;
    this.editModeProvider = editModeProvider;
    this.olePresenterProvider = olePresenterProvider;
  }

  /**
   * Static entry point that wraps the constructor. Its parameter order is the same as the
   * constructor's, so callers pass the fourteen providers positionally in this order.
   */
  public static MembersInjector<GridLayoutCallbackView> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<StringBuffer> ridProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider,
      Provider<FindMode> findModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<OcrMode> ocrModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<OlePresenter> olePresenterProvider) {
    return new GridLayoutCallbackView_MembersInjector(activityProvider, gridViewManagerProvider, ridProvider, multiSelectionModeProvider, selectionViewProvider, gridViewPresenterProvider, dragAndDropModeProvider, findModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, toolbarViewProvider, ocrModeProvider, editModeProvider, olePresenterProvider);
  }

  /**
   * Fetches and assigns the fields one at a time in this fixed order. If a provider's get throws,
   * the fields set before it keep their new values and the later ones stay as they were, so the
   * view can be left half filled.
   */
  @Override
  public void injectMembers(GridLayoutCallbackView instance) {
    injectActivity(instance, activityProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectRid(instance, ridProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    injectFindMode(instance, findModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectOcrMode(instance, ocrModeProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
  }

  /**
   * Each static inject method sets one field and does nothing else, with no null check. Calling
   * one again simply replaces the earlier value.
   */
  public static void injectActivity(GridLayoutCallbackView instance,
      AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewManager(GridLayoutCallbackView instance,
      GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  @Named("rid")
  public static void injectRid(GridLayoutCallbackView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectMultiSelectionMode(GridLayoutCallbackView instance,
      MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  public static void injectSelectionView(GridLayoutCallbackView instance,
      SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectGridViewPresenter(GridLayoutCallbackView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectDragAndDropMode(GridLayoutCallbackView instance,
      DragAndDropMode dragAndDropMode) {
    instance.dragAndDropMode = dragAndDropMode;
  }

  /**
   * Only the view's field is touched here; which FindMode object arrives is decided by
   * findModeProvider.
   */
  public static void injectFindMode(GridLayoutCallbackView instance, FindMode findMode) {
    instance.findMode = findMode;
  }

  public static void injectRangeSelectorMode(GridLayoutCallbackView instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectFormulaEditMode(GridLayoutCallbackView instance,
      FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectToolbarView(GridLayoutCallbackView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectOcrMode(GridLayoutCallbackView instance, OcrMode ocrMode) {
    instance.ocrMode = ocrMode;
  }

  public static void injectEditMode(GridLayoutCallbackView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  /**
   * Last step of injectMembers, so this field is set only when every earlier provider returned
   * without throwing.
   */
  public static void injectOlePresenter(GridLayoutCallbackView instance,
      OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }
}
