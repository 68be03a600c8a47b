/*
 * Completes an OfflineSearchView that already exists by filling its injected fields and then
 * running its setup. injectMembers asks each of its fourteen providers for a value and assigns the
 * results in a fixed order: the fields declared for the base search view first, through
 * SearchView_MembersInjector, then the two offline-only fields, and finally initView. The three
 * static helpers at the end hold the offline-only steps, and OfflineSearchView_Factory calls them
 * as well, so both paths give the same result. Nothing is cached between calls; every provider is
 * asked again on each injection.
 */
package com.zoho.sheet.android.offline.feature.find;

import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.search.SearchView_MembersInjector;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, covering the injection done after construction; constructor
 * arguments are not handled here.
 */
public final class OfflineSearchView_MembersInjector implements MembersInjector<OfflineSearchView> {
  /**
   * Each provider is called once per injectMembers call; how the values are shared depends on how
   * each provider is scoped.
   */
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
   * This value feeds the injectInitOnTapListener call, not a field of the same name.
   */
  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<OfflineToolBarView> offlineToolBarViewProvider;

  private final Provider<OfflineAdvanceSearchView> advancedSearchViewProvider;

  /**
   * Only stores the providers; no value is requested until injectMembers runs.
   */
  public OfflineSearchView_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<MultiSelectionMode> multiRangeSelectorModeProvider,
      Provider<MultiRangeSelectionView> multiSelectionViewProvider,
      Provider<FunctionBarView> functionBarViewProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<FindMode> findModeProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<OfflineToolBarView> offlineToolBarViewProvider,
      Provider<OfflineAdvanceSearchView> advancedSearchViewProvider) {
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
    this.offlineToolBarViewProvider = offlineToolBarViewProvider;
    this.advancedSearchViewProvider = advancedSearchViewProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, so callers depend only on the interface and not
   * on this class.
   */
  public static MembersInjector<OfflineSearchView> create(Provider<StringBuffer> ridProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<MultiSelectionMode> multiRangeSelectorModeProvider,
      Provider<MultiRangeSelectionView> multiSelectionViewProvider,
      Provider<FunctionBarView> functionBarViewProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<FindMode> findModeProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<OfflineToolBarView> offlineToolBarViewProvider,
      Provider<OfflineAdvanceSearchView> advancedSearchViewProvider) {
    return new OfflineSearchView_MembersInjector(ridProvider, olePresenterProvider, gridViewPresenterProvider, toolbarViewProvider, multiRangeSelectorModeProvider, multiSelectionViewProvider, functionBarViewProvider, gridViewManagerProvider, findModeProvider, formulaBarEnabledProvider, hardKeyEventHandlingEnabledProvider, selectionViewProvider, offlineToolBarViewProvider, advancedSearchViewProvider);
  }

  /**
   * Nothing here stops a second call on the same instance; that would request new values,
   * overwrite every injected field and run initView again.
   */
  @Override
  public void injectMembers(OfflineSearchView instance) {
    // The base search view's dependencies are assigned first, in the same order that
    // OfflineSearchView_Factory.get() uses.
    SearchView_MembersInjector.injectRid(instance, ridProvider.get());
    SearchView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    SearchView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    SearchView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    SearchView_MembersInjector.injectMultiRangeSelectorMode(instance, multiRangeSelectorModeProvider.get());
    SearchView_MembersInjector.injectMultiSelectionView(instance, multiSelectionViewProvider.get());
    SearchView_MembersInjector.injectFunctionBarView(instance, functionBarViewProvider.get());
    SearchView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    SearchView_MembersInjector.injectFindMode(instance, findModeProvider.get());
    SearchView_MembersInjector.injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    SearchView_MembersInjector.injectHardKeyEventHandlingEnabled(instance, hardKeyEventHandlingEnabledProvider.get());
    // Hands the SelectionView to a helper that receives the instance, so this step passes the
    // value to a method rather than storing it through a field helper.
    SearchView_MembersInjector.injectInitOnTapListener(instance, selectionViewProvider.get());
    // The offline-only fields follow the base ones.
    injectOfflineToolBarView(instance, offlineToolBarViewProvider.get());
    injectAdvancedSearchView(instance, advancedSearchViewProvider.get());
    // Setup comes last, so initView runs only after every injected field above has been assigned.
    injectInitView(instance);
  }

  /**
   * Writes the field directly, so offlineToolBarView must be visible from this package; a null
   * from the provider is stored as is.
   */
  public static void injectOfflineToolBarView(OfflineSearchView instance,
      OfflineToolBarView offlineToolBarView) {
    instance.offlineToolBarView = offlineToolBarView;
  }

  /**
   * Same direct assignment for advancedSearchView, with no check on the value.
   */
  public static void injectAdvancedSearchView(OfflineSearchView instance,
      OfflineAdvanceSearchView advancedSearchView) {
    instance.advancedSearchView = advancedSearchView;
  }

  /**
   * The only helper that calls a method on the instance instead of assigning a field; callers
   * should invoke it after the field helpers.
   */
  public static void injectInitView(OfflineSearchView instance) {
    instance.initView();
  }
}
