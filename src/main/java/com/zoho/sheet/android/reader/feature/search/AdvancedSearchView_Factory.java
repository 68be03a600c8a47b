/*
 * Creates AdvancedSearchView objects for Dagger by passing the lifecycle owner and SearchViewModel
 * to the constructor, then setting the rid buffer and activity fields through the members
 * injector's static methods. Each get call builds a new view and asks every provider again.
 */
package com.zoho.sheet.android.reader.feature.search;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvancedSearchView_Factory implements Factory<AdvancedSearchView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SearchViewModel> viewModelProvider;

  /**
   * Supplies the StringBuffer injected under the rid name qualifier.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public AdvancedSearchView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<SearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public AdvancedSearchView get() {
    // Construction comes before field injection, so rid and activity are not yet assigned by this
    // factory while the AdvancedSearchView constructor runs.
    AdvancedSearchView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    AdvancedSearchView_MembersInjector.injectRid(instance, ridProvider.get());
    AdvancedSearchView_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static AdvancedSearchView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<SearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider) {
    return new AdvancedSearchView_Factory(ownerProvider, viewModelProvider, ridProvider, activityProvider);
  }

  public static AdvancedSearchView newInstance(LifecycleOwner owner, SearchViewModel viewModel) {
    return new AdvancedSearchView(owner, viewModel);
  }
}
