/*
 * Sets the four field-injected members of a SheetLoadView that already exists: activity,
 * sheetListView, gridViewManager and gridLayoutCallbackView. injectMembers pulls each one from its
 * provider in that order, while SheetLoadView_Factory calls the static helpers directly with
 * values it has fetched. The owner and view model are not handled here because they are
 * constructor arguments.
 */
package com.zoho.sheet.android.reader.feature.loadsheet;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetLoadView_MembersInjector implements MembersInjector<SheetLoadView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  public SheetLoadView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.activityProvider = activityProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  public static MembersInjector<SheetLoadView> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new SheetLoadView_MembersInjector(activityProvider, sheetListViewProvider, gridViewManagerProvider, gridLayoutCallbackViewProvider);
  }

  /**
   * No post-injection method is called after these writes; calling this a second time on the same
   * view just overwrites the four fields.
   */
  @Override
  public void injectMembers(SheetLoadView instance) {
    injectActivity(instance, activityProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
  }

  /**
   * Each helper is a plain field write, so its target field must be reachable from this package
   * and must not be private or final.
   */
  public static void injectActivity(SheetLoadView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectSheetListView(SheetLoadView instance, SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectGridViewManager(SheetLoadView instance,
      GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectGridLayoutCallbackView(SheetLoadView instance,
      GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }
}
