/*
 * Supplies the LifecycleOwner binding by passing the activity from its provider to the module's
 * provideLifeCycleOwner on each get. A null result is rejected with NullPointerException. In
 * androidx, AppCompatActivity already implements LifecycleOwner, so the module receives an object
 * that can itself act as a lifecycle owner.
 */
package com.zoho.sheet.android.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineViewModule_ProvideLifeCycleOwnerFactory implements Factory<LifecycleOwner> {
  private final OfflineViewModule module;

  private final Provider<AppCompatActivity> activityProvider;

  public OfflineViewModule_ProvideLifeCycleOwnerFactory(OfflineViewModule module,
      Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LifecycleOwner get() {
    return provideLifeCycleOwner(module, activityProvider.get());
  }

  public static OfflineViewModule_ProvideLifeCycleOwnerFactory create(OfflineViewModule module,
      Provider<AppCompatActivity> activityProvider) {
    return new OfflineViewModule_ProvideLifeCycleOwnerFactory(module, activityProvider);
  }

  public static LifecycleOwner provideLifeCycleOwner(OfflineViewModule instance,
      AppCompatActivity activity) {
    return Preconditions.checkNotNullFromProvides(instance.provideLifeCycleOwner(activity));
  }
}
