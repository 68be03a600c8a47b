/*
 * Sets the activity field on a CellImageView that already exists. injectMembers pulls the activity
 * from its provider on each call, while the static injectActivity lets CellImageView_Factory write
 * the same field with a value it already holds.
 */
package com.zoho.sheet.android.reader.feature.imageincell;

import androidx.appcompat.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CellImageView_MembersInjector implements MembersInjector<CellImageView> {
  private final Provider<AppCompatActivity> activityProvider;

  public CellImageView_MembersInjector(Provider<AppCompatActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<CellImageView> create(
      Provider<AppCompatActivity> activityProvider) {
    return new CellImageView_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(CellImageView instance) {
    injectActivity(instance, activityProvider.get());
  }

  /**
   * A plain field write, so the activity field must stay reachable from this package and must not
   * be private or final.
   */
  public static void injectActivity(CellImageView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }
}
