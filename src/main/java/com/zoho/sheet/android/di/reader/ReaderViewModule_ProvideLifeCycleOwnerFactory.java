/*
 * Supplies a LifecycleOwner by handing the activity from its provider to
 * ReaderViewModule.provideLifeCycleOwner on each get, without caching.
 */
package com.zoho.sheet.android.di.reader;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderViewModule_ProvideLifeCycleOwnerFactory implements Factory<LifecycleOwner> {
  private final ReaderViewModule module;
  private final Provider<AppCompatActivity> activityProvider;

  public ReaderViewModule_ProvideLifeCycleOwnerFactory(ReaderViewModule module, Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LifecycleOwner get() {
    return provideLifeCycleOwner(module, activityProvider.get());
  }

  public static ReaderViewModule_ProvideLifeCycleOwnerFactory create(ReaderViewModule module, Provider<AppCompatActivity> activityProvider) {
    return new ReaderViewModule_ProvideLifeCycleOwnerFactory(module, activityProvider);
  }

  public static LifecycleOwner provideLifeCycleOwner(ReaderViewModule instance, AppCompatActivity activity) {
    // Throws NullPointerException if the module returns null, so consumers never receive a null
    // owner. This static form can be called with an activity already in hand, skipping the
    // provider.
    return Preconditions.checkNotNullFromProvides(instance.provideLifeCycleOwner(activity));
  }
}
