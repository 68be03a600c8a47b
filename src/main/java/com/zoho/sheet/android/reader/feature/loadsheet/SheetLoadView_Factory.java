/*
 * Builds SheetLoadView objects for Dagger in two stages. The owner and view model go to the
 * constructor, then activity, sheetListView, gridViewManager and gridLayoutCallbackView are set
 * through SheetLoadView_MembersInjector. No method runs after this injection, so during
 * construction the view has only owner and viewModel; the other four are assigned afterwards.
 * Every get() call asks each provider again.
 */
package com.zoho.sheet.android.reader.feature.loadsheet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetLoadView_Factory implements Factory<SheetLoadView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SheetLoadViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  public SheetLoadView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<SheetLoadViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  @Override
  public SheetLoadView get() {
    // The constructor arguments are fetched and used first, so the view exists with its owner and
    // view model before any of the four field writes happen.
    SheetLoadView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    SheetLoadView_MembersInjector.injectActivity(instance, activityProvider.get());
    SheetLoadView_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    SheetLoadView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    SheetLoadView_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    return instance;
  }

  public static SheetLoadView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<SheetLoadViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new SheetLoadView_Factory(ownerProvider, viewModelProvider, activityProvider, sheetListViewProvider, gridViewManagerProvider, gridLayoutCallbackViewProvider);
  }

  /**
   * Builds a view with only the constructor arguments; the four field-injected members are not set
   * here.
   */
  public static SheetLoadView newInstance(LifecycleOwner owner, SheetLoadViewModel viewModel) {
    return new SheetLoadView(owner, viewModel);
  }
}
