/*
 * Fills in the dependencies of a SearchView that has already been constructed. injectMembers pulls
 * one value from each of its twelve providers and stores eleven of them directly into the view's
 * fields through the static inject methods. It then calls initView, and last calls
 * initOnTapListener with the SelectionView. The static methods are public, so
 * SearchView_Factory.get() reuses them in the same sequence after it constructs the view. The
 * view's constructor arguments (activity, owner, view model) are not handled here, and because
 * fields are written by direct assignment they cannot be private in SearchView.
 */
package com.zoho.sheet.android.reader.feature.search;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Holds only provider references and no per-view state, so one injector can be applied to any
 * number of SearchView instances.
 */
public final class SearchView_MembersInjector implements MembersInjector<SearchView> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<MultiSelectionMode> multiRangeSelectorModeProvider;

  private final Provider<MultiRangeSelectionView> multiSelectionViewProvider;

  private final Provider<FunctionBarView> functionBarViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider;

  /**
   * Not stored in a field of the view; its value is only passed to initOnTapListener.
   */
  private final Provider<SelectionView> selectionViewProvider;

  public SearchView_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<MultiSelectionMode> multiRangeSelectorModeProvider,
      Provider<MultiRangeSelectionView> multiSelectionViewProvider,
      Provider<FunctionBarView> functionBarViewProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<FindMode> findModeProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider,
      Provider<SelectionView> selectionViewProvider) {
    // Stores the providers without calling them; nothing is fetched until injectMembers runs.
    this.ridProvider = ridProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.multiRangeSelectorModeProvider = multiRangeSelectorModeProvider;
    this.multiSelectionViewProvider = multiSelectionViewProvider;
    this.functionBarViewProvider = functionBarViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.findModeProvider = findModeProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.hardKeyEventHandlingEnabledProvider = hardKeyEventHandlingEnabledProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  /**
   * Returns the MembersInjector<SearchView> interface type and forwards to the constructor with
   * the same argument order.
   */
  public static MembersInjector<SearchView> create(Provider<StringBuffer> ridProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<MultiSelectionMode> multiRangeSelectorModeProvider,
      Provider<MultiRangeSelectionView> multiSelectionViewProvider,
      Provider<FunctionBarView> functionBarViewProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<FindMode> findModeProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider,
      Provider<SelectionView> selectionViewProvider) {
    return new SearchView_MembersInjector(ridProvider, olePresenterProvider, gridViewPresenterProvider, toolbarViewProvider, multiRangeSelectorModeProvider, multiSelectionViewProvider, functionBarViewProvider, gridViewManagerProvider, findModeProvider, formulaBarEnabledProvider, hardKeyEventHandlingEnabledProvider, selectionViewProvider);
  }

  @Override
  public void injectMembers(SearchView instance) {
    // Each provider is asked once per call, and assignments happen in this fixed order. Calling
    // injectMembers twice on the same view reassigns every field and runs both init calls a second
    // time.
    injectRid(instance, ridProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectMultiRangeSelectorMode(instance, multiRangeSelectorModeProvider.get());
    injectMultiSelectionView(instance, multiSelectionViewProvider.get());
    injectFunctionBarView(instance, functionBarViewProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectFindMode(instance, findModeProvider.get());
    injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    injectHardKeyEventHandlingEnabled(instance, hardKeyEventHandlingEnabledProvider.get());
    // Must stay after all the field assignments above. Moved up, initView would find any of the
    // eleven fields it reads still null.
    injectInitView(instance);
    // The SelectionView is fetched only after initView has returned. A failure here leaves the
    // view with its fields set and initView already run, but with no tap listener setup.
    injectInitOnTapListener(instance, selectionViewProvider.get());
  }

  /**
   * The qualifier names this the "rid" StringBuffer binding. The method does no lookup of its own
   * and stores whatever buffer it is given.
   */
  @Named("rid")
  public static void injectRid(SearchView instance, StringBuffer rid) {
    // Stores the reference, not a copy, so the view sees later changes that other holders make to
    // the same StringBuffer.
    instance.rid = rid;
  }

  /**
   * None of these setters checks for null: whatever the caller passes, including null, is written
   * to the field as is.
   */
  public static void injectOlePresenter(SearchView instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  public static void injectGridViewPresenter(SearchView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectToolbarView(SearchView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectMultiRangeSelectorMode(SearchView instance,
      MultiSelectionMode multiRangeSelectorMode) {
    instance.multiRangeSelectorMode = multiRangeSelectorMode;
  }

  public static void injectMultiSelectionView(SearchView instance,
      MultiRangeSelectionView multiSelectionView) {
    instance.multiSelectionView = multiSelectionView;
  }

  public static void injectFunctionBarView(SearchView instance, FunctionBarView functionBarView) {
    instance.functionBarView = functionBarView;
  }

  public static void injectGridViewManager(SearchView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectFindMode(SearchView instance, FindMode findMode) {
    instance.findMode = findMode;
  }

  public static void injectFormulaBarEnabled(SearchView instance,
      FormulaBarEnabled formulaBarEnabled) {
    instance.formulaBarEnabled = formulaBarEnabled;
  }

  public static void injectHardKeyEventHandlingEnabled(SearchView instance,
      HardKeyEventHandlingEnabled hardKeyEventHandlingEnabled) {
    instance.hardKeyEventHandlingEnabled = hardKeyEventHandlingEnabled;
  }

  /**
   * Unlike the other inject methods, this one takes no dependency and only triggers initView, so
   * it belongs after all the field setters.
   */
  public static void injectInitView(SearchView instance) {
    instance.initView();
  }

  public static void injectInitOnTapListener(SearchView instance,
      SelectionView selectionView) {
    // The SelectionView is handed to initOnTapListener rather than assigned here; the view keeps
    // it only if that method stores it.
    instance.initOnTapListener(selectionView);
  }
}
