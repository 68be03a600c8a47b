/*
 * Assigns the rid buffer and the activity to an existing AdvancedSearchView, for both
 * injectMembers and the factory's static calls. The owner and view model are left alone here
 * because they arrive through the constructor.
 */
package com.zoho.sheet.android.reader.feature.search;

import androidx.appcompat.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AdvancedSearchView_MembersInjector implements MembersInjector<AdvancedSearchView> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public AdvancedSearchView_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider) {
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<AdvancedSearchView> create(Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider) {
    return new AdvancedSearchView_MembersInjector(ridProvider, activityProvider);
  }

  @Override
  public void injectMembers(AdvancedSearchView instance) {
    injectRid(instance, ridProvider.get());
    injectActivity(instance, activityProvider.get());
  }

  /**
   * Stores the buffer reference, not a copy made here, so later changes to that StringBuffer are
   * visible through the view's rid field.
   */
  @Named("rid")
  public static void injectRid(AdvancedSearchView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectActivity(AdvancedSearchView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }
}
