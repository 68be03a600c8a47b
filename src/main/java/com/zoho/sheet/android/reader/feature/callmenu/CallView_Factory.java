/*
 * Constructs a CallView from a lifecycle owner and a view model, then completes it with the
 * activity, rid buffer and edit mode before calling its initView method. Constructor arguments and
 * field values come from five providers, and each is queried once per get(). get() repeats the
 * sequence of CallView_MembersInjector.injectMembers by calling that class's static setters, so
 * the two must be kept in step when a dependency changes.
 */
package com.zoho.sheet.android.reader.feature.callmenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallView_Factory implements Factory<CallView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CallViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<EditMode> editModeProvider;

  public CallView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<CallViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider, Provider<EditMode> editModeProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.editModeProvider = editModeProvider;
  }

  @Override
  public CallView get() {
    CallView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    CallView_MembersInjector.injectActivity(instance, activityProvider.get());
    CallView_MembersInjector.injectRid(instance, ridProvider.get());
    CallView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    // initView runs last, after activity, rid and editMode are assigned, so it sees every injected
    // field set. Called earlier, it would run while those fields are still null.
    CallView_MembersInjector.injectInitView(instance);
    return instance;
  }

  public static CallView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<CallViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider, Provider<EditMode> editModeProvider) {
    return new CallView_Factory(ownerProvider, viewModelProvider, activityProvider, ridProvider, editModeProvider);
  }

  public static CallView newInstance(LifecycleOwner owner, CallViewModel viewModel) {
    return new CallView(owner, viewModel);
  }
}
