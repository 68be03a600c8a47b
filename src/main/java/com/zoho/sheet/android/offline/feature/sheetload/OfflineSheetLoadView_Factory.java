/*
 * Builds an OfflineSheetLoadView from seven providers. The activity, lifecycle owner and
 * OfflineSheetLoadViewModel go to the constructor. Then the GridViewManager, OfflineSheetListView,
 * GridLayoutCallbackView and OlePresenter are assigned as fields, and initTaskObserver is called
 * last. The field assignments and the final call are delegated to the static helpers of
 * OfflineSheetLoadView_MembersInjector. Each get() creates a new view object.
 */
package com.zoho.sheet.android.offline.feature.sheetload;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OfflineSheetLoadView_Factory implements Factory<OfflineSheetLoadView> {
  // The first three providers feed the constructor and the last four feed field injection.
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  private final Provider<OfflineSheetLoadViewModel> viewModelProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<OfflineSheetListView> sheetListViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  // Stores the providers only; no dependency is resolved until get().
  public OfflineSheetLoadView_Factory(Provider<AppCompatActivity> activityProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<OfflineSheetLoadViewModel> viewModelProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<OfflineSheetListView> sheetListViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider) {
    this.activityProvider = activityProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.viewModelProvider = viewModelProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.olePresenterProvider = olePresenterProvider;
  }

  @Override
  public OfflineSheetLoadView get() {
    // The view model comes from its own provider, so whether this view shares it with other
    // objects depends on how that binding is scoped, not on this class.
    OfflineSheetLoadView instance = newInstance(activityProvider.get(), lifecycleOwnerProvider.get(), viewModelProvider.get());
    OfflineSheetLoadView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    OfflineSheetLoadView_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    OfflineSheetLoadView_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    OfflineSheetLoadView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    // Runs after all four fields are set, and the constructor arguments are already in place. So
    // initTaskObserver can use both the grid and sheet list collaborators.
    OfflineSheetLoadView_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  public static OfflineSheetLoadView_Factory create(Provider<AppCompatActivity> activityProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<OfflineSheetLoadViewModel> viewModelProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<OfflineSheetListView> sheetListViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider) {
    return new OfflineSheetLoadView_Factory(activityProvider, lifecycleOwnerProvider, viewModelProvider, gridViewManagerProvider, sheetListViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider);
  }

  // Constructor only: the four fields remain unset and initTaskObserver is not called.
  public static OfflineSheetLoadView newInstance(AppCompatActivity activity,
      LifecycleOwner lifecycleOwner, OfflineSheetLoadViewModel viewModel) {
    return new OfflineSheetLoadView(activity, lifecycleOwner, viewModel);
  }
}
