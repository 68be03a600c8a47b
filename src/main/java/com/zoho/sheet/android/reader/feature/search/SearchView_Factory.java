/*
 * Builds fully wired SearchView objects for Dagger. The factory captures fifteen providers when it
 * is constructed. Each get() call builds the view from the first three (activity, lifecycle owner,
 * view model) and then passes it to the static setters of SearchView_MembersInjector, which fill
 * eleven fields. It then runs initView and finally initOnTapListener. Both init calls run only
 * after every field is set, and the SelectionView is passed as an argument to initOnTapListener
 * instead of being assigned to a field.
 */
package com.zoho.sheet.android.reader.feature.search;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Its only state is its final provider references, so one factory can serve many get() calls. Each
 * call asks every provider again, and whether that returns a new or a shared object depends on how
 * that provider was bound.
 */
public final class SearchView_Factory implements Factory<SearchView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SearchViewModel> viewModelProvider;

  /**
   * Supplies the StringBuffer assigned to the view's rid field by reference.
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
   * Used only at the very end of get(), as the argument to initOnTapListener.
   */
  private final Provider<SelectionView> selectionViewProvider;

  public SearchView_Factory(Provider<AppCompatActivity> activityProvider,
      Provider<LifecycleOwner> ownerProvider, Provider<SearchViewModel> viewModelProvider,
      Provider<StringBuffer> ridProvider, Provider<OlePresenter> olePresenterProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<MultiSelectionMode> multiRangeSelectorModeProvider,
      Provider<MultiRangeSelectionView> multiSelectionViewProvider,
      Provider<FunctionBarView> functionBarViewProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<FindMode> findModeProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider,
      Provider<SelectionView> selectionViewProvider) {
    // Assignments only. No provider is called here, so building the factory creates none of the
    // dependencies.
    this.activityProvider = activityProvider;
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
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

  @Override
  public SearchView get() {
    // The constructor arguments come first. The eleven field setters that follow run in the same
    // order as SearchView_MembersInjector.injectMembers, so both creation paths leave the view in
    // the same state.
    SearchView instance = newInstance(activityProvider.get(), ownerProvider.get(), viewModelProvider.get());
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
    // initView runs after all eleven fields are assigned and before the tap listener is set up. If
    // it were moved earlier, any of those fields it reads would still hold the default null.
    SearchView_MembersInjector.injectInitView(instance);
    // This is the last step. If the selection view provider or initOnTapListener throws, the
    // exception leaves get(), and the partly prepared instance is never returned.
    SearchView_MembersInjector.injectInitOnTapListener(instance, selectionViewProvider.get());
    return instance;
  }

  /**
   * Static entry point that only wraps the constructor, taking the providers in the same order.
   */
  public static SearchView_Factory create(Provider<AppCompatActivity> activityProvider,
      Provider<LifecycleOwner> ownerProvider, Provider<SearchViewModel> viewModelProvider,
      Provider<StringBuffer> ridProvider, Provider<OlePresenter> olePresenterProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<MultiSelectionMode> multiRangeSelectorModeProvider,
      Provider<MultiRangeSelectionView> multiSelectionViewProvider,
      Provider<FunctionBarView> functionBarViewProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<FindMode> findModeProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider,
      Provider<SelectionView> selectionViewProvider) {
    return new SearchView_Factory(activityProvider, ownerProvider, viewModelProvider, ridProvider, olePresenterProvider, gridViewPresenterProvider, toolbarViewProvider, multiRangeSelectorModeProvider, multiSelectionViewProvider, functionBarViewProvider, gridViewManagerProvider, findModeProvider, formulaBarEnabledProvider, hardKeyEventHandlingEnabledProvider, selectionViewProvider);
  }

  /**
   * Creates the bare view with no field injection and no init calls. A caller that uses this
   * directly must apply the SearchView_MembersInjector steps afterwards to reach the state get()
   * produces.
   */
  public static SearchView newInstance(AppCompatActivity activity, LifecycleOwner owner,
      SearchViewModel viewModel) {
    return new SearchView(activity, owner, viewModel);
  }
}
