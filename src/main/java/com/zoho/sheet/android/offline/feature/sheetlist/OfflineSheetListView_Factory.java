/*
 * Builds an OfflineSheetListView with its offline reader activity and offline view model passed to
 * the constructor, then completes it by field injection. get reads the two constructor providers
 * first. It then sets ten fields through SheetListView_MembersInjector and runs that injector's
 * injectInitialise step. Finally it runs the view's initTaskObserver through
 * OfflineSheetListView_MembersInjector. After construction the order matches that injector's
 * injectMembers, so both should change together.
 */
package com.zoho.sheet.android.offline.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.offline.OfflineReaderActivity;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView_MembersInjector;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineSheetListView_Factory implements Factory<OfflineSheetListView> {
  /**
   * Supplies the offline activity for the constructor. The activity field is filled separately
   * from appCompatActivityProvider, and nothing here ties the two to the same object.
   */
  private final Provider<OfflineReaderActivity> activityProvider;

  /**
   * Each get call reads this provider once, so whether the view gets a new or a shared view model
   * depends on how this provider is bound.
   */
  private final Provider<OfflineSheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> appCompatActivityProvider;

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
   * Of the twelve providers, two feed the constructor and ten feed fields; create forwards them in
   * this same order.
   */
  public OfflineSheetListView_Factory(Provider<OfflineReaderActivity> activityProvider,
      Provider<OfflineSheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> appCompatActivityProvider,
      Provider<SheetTabsAdapter> adapterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    this.activityProvider = activityProvider;
    this.viewModelProvider = viewModelProvider;
    this.appCompatActivityProvider = appCompatActivityProvider;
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
  public OfflineSheetListView get() {
    // Java evaluates the arguments left to right, so the activity is fetched before the view
    // model. Both are ready before any field injection starts.
    OfflineSheetListView instance = newInstance(activityProvider.get(), viewModelProvider.get());
    SheetListView_MembersInjector.injectActivity(instance, appCompatActivityProvider.get());
    SheetListView_MembersInjector.injectAdapter(instance, adapterProvider.get());
    SheetListView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    SheetListView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    SheetListView_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    SheetListView_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    SheetListView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    SheetListView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    SheetListView_MembersInjector.injectHeadersEnabled(instance, headersEnabledProvider.get());
    SheetListView_MembersInjector.injectSheetTabsEnabled(instance, sheetTabsEnabledProvider.get());
    // This runs after all ten fields are set, so the initialise step can use the adapter, grid
    // objects, presenters and mode flags assigned above.
    SheetListView_MembersInjector.injectInitialise(instance);
    // This runs last, so the task observer set-up sees both the constructor values and every
    // injected field.
    OfflineSheetListView_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  /**
   * Static entry point that stores the providers without calling any of them.
   */
  public static OfflineSheetListView_Factory create(
      Provider<OfflineReaderActivity> activityProvider,
      Provider<OfflineSheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> appCompatActivityProvider,
      Provider<SheetTabsAdapter> adapterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    return new OfflineSheetListView_Factory(activityProvider, viewModelProvider, appCompatActivityProvider, adapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider);
  }

  /**
   * Builds the instance from the two constructor values only. Fields stay unset and neither set-up
   * hook runs until get continues.
   */
  public static OfflineSheetListView newInstance(OfflineReaderActivity activity,
      OfflineSheetListViewModel viewModel) {
    return new OfflineSheetListView(activity, viewModel);
  }
}
