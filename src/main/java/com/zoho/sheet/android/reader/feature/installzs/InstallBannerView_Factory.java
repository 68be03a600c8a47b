/*
 * Produces InstallBannerView objects in a fixed order. A no-argument constructor comes first, then
 * four fields (activity, selectionView, sheetListView and toolbarView) are filled from providers
 * through InstallBannerView_MembersInjector, and initInstallBanner is called last. Because of that
 * order, all four fields are set by the time initInstallBanner runs. Each get() call fetches from
 * every provider again and returns a new view.
 */
package com.zoho.sheet.android.reader.feature.installzs;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstallBannerView_Factory implements Factory<InstallBannerView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  public InstallBannerView_Factory(Provider<AppCompatActivity> activityProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<ToolbarView> toolbarViewProvider) {
    this.activityProvider = activityProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.toolbarViewProvider = toolbarViewProvider;
  }

  @Override
  public InstallBannerView get() {
    InstallBannerView instance = newInstance();
    InstallBannerView_MembersInjector.injectActivity(instance, activityProvider.get());
    InstallBannerView_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    InstallBannerView_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    InstallBannerView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    // Method-injection step; it must stay after the four field writes, because moving it up would
    // call initInstallBanner before those fields are assigned.
    InstallBannerView_MembersInjector.injectInitInstallBanner(instance);
    return instance;
  }

  public static InstallBannerView_Factory create(Provider<AppCompatActivity> activityProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<ToolbarView> toolbarViewProvider) {
    return new InstallBannerView_Factory(activityProvider, selectionViewProvider, sheetListViewProvider, toolbarViewProvider);
  }

  /**
   * Returns a bare view: none of the four injected fields is set here and initInstallBanner is not
   * called.
   */
  public static InstallBannerView newInstance() {
    return new InstallBannerView();
  }
}
