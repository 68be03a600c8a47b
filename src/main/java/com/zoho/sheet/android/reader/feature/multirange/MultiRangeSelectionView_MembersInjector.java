/*
 * Completes an existing MultiRangeSelectionView by writing eight dependencies into its fields and
 * then invoking two setup methods on it. injectMembers requests every value from the nine stored
 * providers in a fixed order: activity, resource id, grid manager, multi-selection mode, formula
 * edit mode, OLE presenter, edit mode and function bar. It then calls attachListeners and finally
 * initOnTapListener with a SelectionView. The static inject methods are those same steps one at a
 * time, and MultiRangeSelectionView_Factory calls them in the same order right after construction.
 */
package com.zoho.sheet.android.reader.feature.multirange;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Unlike the factory it holds no owner or view model provider, because it works on an instance
 * that has already been constructed.
 */
public final class MultiRangeSelectionView_MembersInjector implements MembersInjector<MultiRangeSelectionView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FunctionBarView> functionBarViewProvider;

  /**
   * Used only to obtain the argument for initOnTapListener; the injector stores the SelectionView
   * in no field.
   */
  private final Provider<SelectionView> selectionViewProvider;

  /**
   * Holds the providers only; no value is requested until injectMembers runs.
   */
  public MultiRangeSelectionView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider, Provider<OlePresenter> olePresenterProvider,
      Provider<EditMode> editModeProvider, Provider<FunctionBarView> functionBarViewProvider,
      Provider<SelectionView> selectionViewProvider) {
    this.activityProvider = activityProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.editModeProvider = editModeProvider;
    this.functionBarViewProvider = functionBarViewProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  public static MembersInjector<MultiRangeSelectionView> create(
      Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> resourceIdProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider, Provider<OlePresenter> olePresenterProvider,
      Provider<EditMode> editModeProvider, Provider<FunctionBarView> functionBarViewProvider,
      Provider<SelectionView> selectionViewProvider) {
    return new MultiRangeSelectionView_MembersInjector(activityProvider, resourceIdProvider, gridViewManagerProvider, multiSelectionModeProvider, formulaEditModeProvider, olePresenterProvider, editModeProvider, functionBarViewProvider, selectionViewProvider);
  }

  /**
   * Calling this twice on one instance replaces every field with newly requested values and runs
   * both setup methods a second time.
   */
  @Override
  public void injectMembers(MultiRangeSelectionView instance) {
    injectActivity(instance, activityProvider.get());
    injectResourceId(instance, resourceIdProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFunctionBarView(instance, functionBarViewProvider.get());
    // Placed after all field writes so attachListeners runs only once every injected field is set.
    injectAttachListeners(instance);
    // Comes last, so the tap listener is set up after the other listeners are attached.
    injectInitOnTapListener(instance, selectionViewProvider.get());
  }

  public static void injectActivity(MultiRangeSelectionView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * The rid qualifier selects which StringBuffer binding feeds resourceId; the buffer reference
   * itself is stored, so later changes to that buffer show through the field.
   */
  @Named("rid")
  public static void injectResourceId(MultiRangeSelectionView instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  public static void injectGridViewManager(MultiRangeSelectionView instance,
      GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectMultiSelectionMode(MultiRangeSelectionView instance,
      MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  public static void injectFormulaEditMode(MultiRangeSelectionView instance,
      FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectOlePresenter(MultiRangeSelectionView instance,
      OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  public static void injectEditMode(MultiRangeSelectionView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFunctionBarView(MultiRangeSelectionView instance,
      FunctionBarView functionBarView) {
    instance.functionBarView = functionBarView;
  }

  /**
   * Has no provider parameter and only triggers the instance's attachListeners; calling it before
   * the field injectors would run that method before those fields are set.
   */
  public static void injectAttachListeners(MultiRangeSelectionView instance) {
    instance.attachListeners();
  }

  public static void injectInitOnTapListener(MultiRangeSelectionView instance,
      SelectionView selectionView) {
    // The SelectionView goes to initOnTapListener as an argument and is not written into any field
    // here.
    instance.initOnTapListener(selectionView);
  }
}
