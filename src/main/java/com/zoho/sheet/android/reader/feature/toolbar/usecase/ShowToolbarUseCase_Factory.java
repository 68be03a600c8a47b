/*
 * Supplies ShowToolbarUseCase with no dependencies: every get() constructs a fresh instance, and
 * create() returns a single factory that InstanceHolder initializes once, on first access.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase;

import dagger.internal.Factory;

public final class ShowToolbarUseCase_Factory implements Factory<ShowToolbarUseCase> {
  @Override
  public ShowToolbarUseCase get() {
    return newInstance();
  }

  public static ShowToolbarUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShowToolbarUseCase newInstance() {
    return new ShowToolbarUseCase();
  }

  private static final class InstanceHolder {
    private static final ShowToolbarUseCase_Factory INSTANCE = new ShowToolbarUseCase_Factory();
  }
}
