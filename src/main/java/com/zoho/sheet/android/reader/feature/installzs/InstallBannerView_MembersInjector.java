/*
 * Fills an InstallBannerView that already exists. injectMembers reads each of the four providers
 * once and assigns activity, selectionView, sheetListView and toolbarView, then calls
 * initInstallBanner. The static inject methods let InstallBannerView_Factory run the same steps
 * with values it fetched itself, so both paths go through the same field writes in the same order.
 */
package com.zoho.sheet.android.reader.feature.installzs;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallBannerView_MembersInjector implements MembersInjector<InstallBannerView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  public InstallBannerView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<ToolbarView> toolbarViewProvider) {
    this.activityProvider = activityProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.toolbarViewProvider = toolbarViewProvider;
  }

  public static MembersInjector<InstallBannerView> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<ToolbarView> toolbarViewProvider) {
    return new InstallBannerView_MembersInjector(activityProvider, selectionViewProvider, sheetListViewProvider, toolbarViewProvider);
  }

  /**
   * The field writes come before initInstallBanner so that call sees them set; injecting the same
   * instance twice overwrites all four fields and runs initInstallBanner a second time.
   */
  @Override
  public void injectMembers(InstallBannerView instance) {
    injectActivity(instance, activityProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectInitInstallBanner(instance);
  }

  /**
   * Each of these helpers is a direct field write, so its target field must be reachable from this
   * package and must not be private or final.
   */
  public static void injectActivity(InstallBannerView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectSelectionView(InstallBannerView instance,
      SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectSheetListView(InstallBannerView instance,
      SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectToolbarView(InstallBannerView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  /**
   * Takes no provider value and only calls the instance's own initInstallBanner; both
   * injectMembers and the factory call it after the four field injectors.
   */
  public static void injectInitInstallBanner(InstallBannerView instance) {
    instance.initInstallBanner();
  }
}
