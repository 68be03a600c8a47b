/*
 * Creates a SheetTabsAdapter with its no-argument constructor, assigns its view model and
 * activity, then calls init. Each get() call returns a new adapter.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetTabsAdapter_Factory implements Factory<SheetTabsAdapter> {
  private final Provider<SheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public SheetTabsAdapter_Factory(Provider<SheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider) {
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public SheetTabsAdapter get() {
    SheetTabsAdapter instance = newInstance();
    SheetTabsAdapter_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    SheetTabsAdapter_MembersInjector.injectActivity(instance, activityProvider.get());
    // init runs after both fields are set, so it can use the view model and activity. This matches
    // the order in SheetTabsAdapter_MembersInjector.injectMembers.
    SheetTabsAdapter_MembersInjector.injectInit(instance);
    return instance;
  }

  public static SheetTabsAdapter_Factory create(Provider<SheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider) {
    return new SheetTabsAdapter_Factory(viewModelProvider, activityProvider);
  }

  /**
   * Only constructs the adapter, so viewModel and activity stay unset and init is not called.
   */
  public static SheetTabsAdapter newInstance() {
    return new SheetTabsAdapter();
  }
}
