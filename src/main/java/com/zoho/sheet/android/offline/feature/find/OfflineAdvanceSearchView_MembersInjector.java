/*
 * Sets rid and the activity on an existing OfflineAdvanceSearchView. It delegates both assignments
 * to AdvancedSearchView_MembersInjector and adds no setters of its own.
 */
package com.zoho.sheet.android.offline.feature.find;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class OfflineAdvanceSearchView_MembersInjector implements MembersInjector<OfflineAdvanceSearchView> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public OfflineAdvanceSearchView_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider) {
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<OfflineAdvanceSearchView> create(Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider) {
    return new OfflineAdvanceSearchView_MembersInjector(ridProvider, activityProvider);
  }

  // Fetches both values from the providers on each call and applies them in the same order as
  // OfflineAdvanceSearchView_Factory.get; no init method follows.
  @Override
  public void injectMembers(OfflineAdvanceSearchView instance) {
    AdvancedSearchView_MembersInjector.injectRid(instance, ridProvider.get());
    AdvancedSearchView_MembersInjector.injectActivity(instance, activityProvider.get());
  }
}
