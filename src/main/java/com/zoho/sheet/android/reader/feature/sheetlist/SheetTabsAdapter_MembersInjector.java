/*
 * Sets the view model and activity fields of an existing SheetTabsAdapter, then calls init, taking
 * one provider value per field. SheetTabsAdapter_Factory.get calls the same static setters, so
 * both ways of creating an adapter share the same steps and order.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetTabsAdapter_MembersInjector implements MembersInjector<SheetTabsAdapter> {
  private final Provider<SheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public SheetTabsAdapter_MembersInjector(Provider<SheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider) {
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<SheetTabsAdapter> create(
      Provider<SheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider) {
    return new SheetTabsAdapter_MembersInjector(viewModelProvider, activityProvider);
  }

  @Override
  public void injectMembers(SheetTabsAdapter instance) {
    injectViewModel(instance, viewModelProvider.get());
    injectActivity(instance, activityProvider.get());
    // init must come after the two assignments. Each injectMembers call also asks each provider
    // again.
    injectInit(instance);
  }

  /**
   * Direct assignment, so viewModel must be accessible from this package. No null check is made.
   */
  public static void injectViewModel(SheetTabsAdapter instance, SheetListViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectActivity(SheetTabsAdapter instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectInit(SheetTabsAdapter instance) {
    instance.init();
  }
}
