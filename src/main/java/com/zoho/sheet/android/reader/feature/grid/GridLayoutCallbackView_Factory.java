/*
 * Builds GridLayoutCallbackView objects for Dagger. get() uses the lifecycle owner and
 * GridLayoutCallbackViewModel to call the two-argument constructor. It then pulls fourteen more
 * dependencies from their providers, among them the activity, grid manager and presenter, the
 * selection view, toolbar, OLE presenter and several mode objects. Each is written into the view
 * through GridLayoutCallbackView_MembersInjector. Construction and injection both happen inside
 * one get() call, so the view is fully wired only once get() returns, and each get() queries every
 * provider again.
 */
package com.zoho.sheet.android.reader.feature.grid;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GridLayoutCallbackView_Factory implements Factory<GridLayoutCallbackView> {
  /**
   * Feeds the first constructor argument; the owner is fixed at construction, unlike the
   * dependencies injected afterwards.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  /**
   * The second constructor argument, fetched once per get() call together with the owner.
   */
  private final Provider<GridLayoutCallbackViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  /**
   * Holds a StringBuffer provider rather than a String one, so the value injected is a mutable
   * buffer; get() passes it to injectRid.
   */
  private final Provider<StringBuffer> ridProvider;

  /**
   * One of seven mode objects from the stateidentifier package that are injected into the view:
   * multi-selection, drag-and-drop, find, range selector, formula edit, OCR and edit.
   */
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
   * Stores the sixteen providers without calling any of them; nothing is resolved until get()
   * runs.
   */
  public GridLayoutCallbackView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<GridLayoutCallbackViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<StringBuffer> ridProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider, Provider<FindMode> findModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider, Provider<ToolbarView> toolbarViewProvider,
      Provider<OcrMode> ocrModeProvider, Provider<EditMode> editModeProvider,
      Provider<OlePresenter> olePresenterProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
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

  @Override
  public GridLayoutCallbackView get() {
    // Construction comes first because every injector call below writes into an instance that
    // already exists.
    GridLayoutCallbackView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // The fourteen injections run in a fixed order, with rid before the mode objects and
    // olePresenter last, and any logic in GridLayoutCallbackView_MembersInjector runs at these
    // points, after the constructor has finished.
    GridLayoutCallbackView_MembersInjector.injectActivity(instance, activityProvider.get());
    GridLayoutCallbackView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    GridLayoutCallbackView_MembersInjector.injectRid(instance, ridProvider.get());
    GridLayoutCallbackView_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    GridLayoutCallbackView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    GridLayoutCallbackView_MembersInjector.injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectFindMode(instance, findModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    GridLayoutCallbackView_MembersInjector.injectOcrMode(instance, ocrModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    // The last dependency set before the instance is returned, so callers receive the view only
    // after all fourteen injections have run.
    GridLayoutCallbackView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    return instance;
  }

  /**
   * A static wrapper around the constructor that takes the same sixteen providers in the same
   * order, so code wiring the graph can get a factory without calling new.
   */
  public static GridLayoutCallbackView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<GridLayoutCallbackViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<StringBuffer> ridProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider, Provider<FindMode> findModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider, Provider<ToolbarView> toolbarViewProvider,
      Provider<OcrMode> ocrModeProvider, Provider<EditMode> editModeProvider,
      Provider<OlePresenter> olePresenterProvider) {
    return new GridLayoutCallbackView_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewManagerProvider, ridProvider, multiSelectionModeProvider, selectionViewProvider, gridViewPresenterProvider, dragAndDropModeProvider, findModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, toolbarViewProvider, ocrModeProvider, editModeProvider, olePresenterProvider);
  }

  /**
   * Builds the view from only the owner and view model; none of the fourteen injected dependencies
   * are set on the result, so they stay at their defaults until injected.
   */
  public static GridLayoutCallbackView newInstance(LifecycleOwner owner,
      GridLayoutCallbackViewModel viewModel) {
    return new GridLayoutCallbackView(owner, viewModel);
  }
}
