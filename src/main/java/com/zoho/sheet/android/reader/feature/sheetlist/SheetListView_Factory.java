/*
 * Builds a SheetListView for Dagger in two stages. The constructor receives the lifecycle owner
 * and the SheetListViewModel, and the remaining ten dependencies are then written into fields
 * through SheetListView_MembersInjector's static setters. Only after every field is set does get()
 * call initialise(), so the view is returned ready to use. If the view model provider is backed by
 * SheetListViewModel_Factory, the view model has been fully injected and has run init() before the
 * view's constructor receives it. newInstance() skips the field stage entirely.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetListView_Factory implements Factory<SheetListView> {
  /**
   * The owner and view model providers are used only for constructor arguments; the other ten feed
   * field injection.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  /**
   * Stores all twelve providers without calling any of them.
   */
  public SheetListView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<SheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.adapterProvider = adapterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.sheetTabsEnabledProvider = sheetTabsEnabledProvider;
  }

  @Override
  public SheetListView get() {
    // Owner and view model are resolved first because the constructor needs them; the other
    // providers are not asked for values until the constructor has returned.
    SheetListView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    SheetListView_MembersInjector.injectActivity(instance, activityProvider.get());
    SheetListView_MembersInjector.injectAdapter(instance, adapterProvider.get());
    SheetListView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    SheetListView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    SheetListView_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    SheetListView_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    SheetListView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    SheetListView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    SheetListView_MembersInjector.injectHeadersEnabled(instance, headersEnabledProvider.get());
    SheetListView_MembersInjector.injectSheetTabsEnabled(instance, sheetTabsEnabledProvider.get());
    // initialise() runs last, once the activity, adapter, grid, selection, ole and mode fields are
    // all set; moving it up would leave later fields null while it runs.
    SheetListView_MembersInjector.injectInitialise(instance);
    return instance;
  }

  /**
   * Static counterpart of the constructor with the same twelve-provider order.
   */
  public static SheetListView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<SheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    return new SheetListView_Factory(ownerProvider, viewModelProvider, activityProvider, adapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider);
  }

  /**
   * Constructs the view with only its two constructor dependencies; the ten injected fields stay
   * unset and initialise() is not called, so callers must apply SheetListView_MembersInjector
   * afterwards.
   */
  public static SheetListView newInstance(LifecycleOwner owner, SheetListViewModel viewModel) {
    return new SheetListView(owner, viewModel);
  }
}
