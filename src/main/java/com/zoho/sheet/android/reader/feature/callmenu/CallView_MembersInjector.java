/*
 * Sets the activity, rid and editMode fields of a CallView and then calls its initView method.
 * CallView_Factory uses the same static setters when it builds new views.
 */
package com.zoho.sheet.android.reader.feature.callmenu;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CallView_MembersInjector implements MembersInjector<CallView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<EditMode> editModeProvider;

  public CallView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider, Provider<EditMode> editModeProvider) {
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.editModeProvider = editModeProvider;
  }

  public static MembersInjector<CallView> create(Provider<AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider, Provider<EditMode> editModeProvider) {
    return new CallView_MembersInjector(activityProvider, ridProvider, editModeProvider);
  }

  @Override
  public void injectMembers(CallView instance) {
    injectActivity(instance, activityProvider.get());
    injectRid(instance, ridProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectInitView(instance);
  }

  public static void injectActivity(CallView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * The rid qualifier selects which StringBuffer binding feeds this field. The assignment stores
   * the buffer reference itself, so later changes made through any other holder of that buffer are
   * visible through CallView.rid.
   */
  @Named("rid")
  public static void injectRid(CallView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectEditMode(CallView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  /**
   * Takes no provider value and only triggers initView. injectMembers calls it after the three
   * field setters, so the view initialises with those fields in place.
   */
  public static void injectInitView(CallView instance) {
    instance.initView();
  }
}
