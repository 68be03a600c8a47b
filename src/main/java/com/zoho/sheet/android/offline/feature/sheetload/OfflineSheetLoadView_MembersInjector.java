/*
 * Injects the four field dependencies of an existing OfflineSheetLoadView and then calls its
 * initTaskObserver method. injectMembers resolves the providers in declaration order and passes
 * each value to a static helper. OfflineSheetLoadView_Factory calls the same helpers after
 * construction, so both paths assign the fields identically. The constructor dependencies are not
 * touched here.
 */
package com.zoho.sheet.android.offline.feature.sheetload;

import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OfflineSheetLoadView_MembersInjector implements MembersInjector<OfflineSheetLoadView> {
  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<OfflineSheetListView> sheetListViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  public OfflineSheetLoadView_MembersInjector(Provider<GridViewManager> gridViewManagerProvider,
      Provider<OfflineSheetListView> sheetListViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider) {
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.olePresenterProvider = olePresenterProvider;
  }

  public static MembersInjector<OfflineSheetLoadView> create(
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<OfflineSheetListView> sheetListViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider) {
    return new OfflineSheetLoadView_MembersInjector(gridViewManagerProvider, sheetListViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider);
  }

  @Override
  public void injectMembers(OfflineSheetLoadView instance) {
    // Providers are resolved one by one. If one throws, the earlier fields stay assigned and
    // initTaskObserver is never reached.
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    // Must stay last so the observer setup sees every injected field. Calling injectMembers again
    // repeats it.
    injectInitTaskObserver(instance);
  }

  // Each setter assigns its field directly with no null check, so the given value, null included,
  // overwrites the current one.
  public static void injectGridViewManager(OfflineSheetLoadView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectSheetListView(OfflineSheetLoadView instance, OfflineSheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectGridLayoutCallbackView(OfflineSheetLoadView instance,
      GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }

  public static void injectOlePresenter(OfflineSheetLoadView instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  // Takes no dependency; it only triggers the instance's own setup method.
  public static void injectInitTaskObserver(OfflineSheetLoadView instance) {
    instance.initTaskObserver();
  }
}
