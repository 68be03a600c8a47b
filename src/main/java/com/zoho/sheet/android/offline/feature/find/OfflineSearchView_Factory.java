/*
 * Builds ready-to-use OfflineSearchView objects for dependency injection. Each get() call first
 * constructs the view from an activity, a lifecycle owner and an OfflineSearchViewModel. It then
 * fills the fields shared with the base search view through SearchView_MembersInjector, and after
 * that the offline-only fields through OfflineSearchView_MembersInjector. It ends by calling
 * initView, so setup runs only once every injected value is in place. The providers are held
 * unchanged and are asked for a value on every get(), so whether two views share a dependency
 * depends on how each provider is scoped.
 */
package com.zoho.sheet.android.offline.feature.find;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so get() is how the graph obtains an OfflineSearchView; newInstance
 * always uses new, so every get() returns a distinct view.
 */
public final class OfflineSearchView_Factory implements Factory<OfflineSearchView> {
  /**
   * The first three providers feed the constructor; the remaining fourteen feed fields or
   * injection methods after construction.
   */
  private final Provider<AppCompatActivity> activityProvider;
  private final Provider<LifecycleOwner> lifecycleOwnerProvider;
  private final Provider<OfflineSearchViewModel> viewModelProvider;
  /**
   * The rid value is a mutable StringBuffer, and it is handed to the view as the provider returns
   * it.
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
  private final Provider<SelectionView> selectionViewProvider;
  private final Provider<OfflineToolBarView> offlineToolBarViewProvider;
  private final Provider<OfflineAdvanceSearchView> advancedSearchViewProvider;

  /**
   * Only stores the providers; none is called here, so each dependency is resolved when get()
   * runs, not when the factory is built.
   */
  public OfflineSearchView_Factory(Provider<AppCompatActivity> activityProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<OfflineSearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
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
    this.activityProvider = activityProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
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
    this.offlineToolBarViewProvider = offlineToolBarViewProvider;
    this.advancedSearchViewProvider = advancedSearchViewProvider;
  }

  @Override
  public OfflineSearchView get() {
    // The constructor gets only these three values; the fields assigned below still hold their
    // defaults while OfflineSearchView's constructor runs.
    OfflineSearchView instance = newInstance(activityProvider.get(), lifecycleOwnerProvider.get(), viewModelProvider.get());
    // Fields declared for the base search view are set first, each through a static helper of
    // SearchView_MembersInjector.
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
    // The SelectionView is not stored as a plain field here but passed to injectInitOnTapListener
    // together with the instance.
    SearchView_MembersInjector.injectInitOnTapListener(instance, selectionViewProvider.get());
    // The offline-only fields come after the base ones, with the same helpers that
    // OfflineSearchView_MembersInjector.injectMembers uses.
    OfflineSearchView_MembersInjector.injectOfflineToolBarView(instance, offlineToolBarViewProvider.get());
    OfflineSearchView_MembersInjector.injectAdvancedSearchView(instance, advancedSearchViewProvider.get());
    // Runs last, after all fourteen injected values are assigned, so initView sees them all set;
    // calling it earlier would run it before these assignments.
    OfflineSearchView_MembersInjector.injectInitView(instance);
    return instance;
  }

  /**
   * Static way to build the factory from the same seventeen providers; like the constructor it
   * resolves none of them.
   */
  public static OfflineSearchView_Factory create(
      Provider<AppCompatActivity> activityProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<OfflineSearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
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
    return new OfflineSearchView_Factory(activityProvider, lifecycleOwnerProvider, viewModelProvider, ridProvider, olePresenterProvider, gridViewPresenterProvider, toolbarViewProvider, multiRangeSelectorModeProvider, multiSelectionViewProvider, functionBarViewProvider, gridViewManagerProvider, findModeProvider, formulaBarEnabledProvider, hardKeyEventHandlingEnabledProvider, selectionViewProvider, offlineToolBarViewProvider, advancedSearchViewProvider);
  }

  /**
   * Builds a view with only the constructor arguments; unlike get(), it injects no fields and
   * never calls initView, so the caller must do both.
   */
  public static OfflineSearchView newInstance(AppCompatActivity activity,
      LifecycleOwner lifecycleOwner, OfflineSearchViewModel viewModel) {
    return new OfflineSearchView(activity, lifecycleOwner, viewModel);
  }
}
