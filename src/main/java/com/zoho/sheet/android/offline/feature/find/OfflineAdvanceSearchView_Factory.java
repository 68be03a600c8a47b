/*
 * Creates OfflineAdvanceSearchView instances for Dagger. It passes the lifecycle owner and an
 * OfflineSearchViewModel to the constructor, then sets rid and the activity through the static
 * setters of AdvancedSearchView_MembersInjector, so no injector specific to this view is involved.
 */
package com.zoho.sheet.android.offline.feature.find;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class OfflineAdvanceSearchView_Factory implements Factory<OfflineAdvanceSearchView> {
  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  private final Provider<OfflineSearchViewModel> viewModelProvider;

  private final Provider<StringBuffer> ridProvider;

  // Typed as AppCompatActivity, not a specific reader activity, so any AppCompatActivity bound in
  // the graph satisfies it.
  private final Provider<AppCompatActivity> activityProvider;

  public OfflineAdvanceSearchView_Factory(Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<OfflineSearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider) {
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
  }

  // Every call builds a new view and asks each provider again; the rid and activity setters run
  // only after construction, because they need the instance.
  @Override
  public OfflineAdvanceSearchView get() {
    OfflineAdvanceSearchView instance = newInstance(lifecycleOwnerProvider.get(), viewModelProvider.get());
    AdvancedSearchView_MembersInjector.injectRid(instance, ridProvider.get());
    AdvancedSearchView_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static OfflineAdvanceSearchView_Factory create(
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<OfflineSearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider) {
    return new OfflineAdvanceSearchView_Factory(lifecycleOwnerProvider, viewModelProvider, ridProvider, activityProvider);
  }

  // Calls only the constructor, so the rid and activity fields are left unset.
  public static OfflineAdvanceSearchView newInstance(LifecycleOwner lifecycleOwner,
      OfflineSearchViewModel viewModel) {
    return new OfflineAdvanceSearchView(lifecycleOwner, viewModel);
  }
}
