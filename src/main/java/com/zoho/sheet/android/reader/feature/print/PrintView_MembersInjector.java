/*
 * Sets the resource id, activity and toolbar view fields on a PrintView that already exists.
 * injectMembers fetches one value from each provider in that order, and the factory calls the same
 * static methods, so both paths assign the fields identically.
 */
package com.zoho.sheet.android.reader.feature.print;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PrintView_MembersInjector implements MembersInjector<PrintView> {
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  public PrintView_MembersInjector(Provider<StringBuffer> resourceIdProvider,
      Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider) {
    this.resourceIdProvider = resourceIdProvider;
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
  }

  public static MembersInjector<PrintView> create(Provider<StringBuffer> resourceIdProvider,
      Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider) {
    return new PrintView_MembersInjector(resourceIdProvider, activityProvider, toolbarViewProvider);
  }

  @Override
  public void injectMembers(PrintView instance) {
    injectResourceId(instance, resourceIdProvider.get());
    injectActivity(instance, activityProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
  }

  /**
   * The rid qualifier picks which StringBuffer binding feeds this field; the buffer reference
   * itself is stored, so later edits to that buffer show through the field.
   */
  @Named("rid")
  public static void injectResourceId(PrintView instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  /**
   * Plain field write; the view keeps this activity reference for as long as the view itself is
   * held.
   */
  public static void injectActivity(PrintView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectToolbarView(PrintView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }
}
