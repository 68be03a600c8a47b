/*
 * Dagger factory for ShowStatusBarUseCase that needs no inputs; every get() call builds a new use
 * case through newInstance(), while create() shares a single factory.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class ShowStatusBarUseCase_Factory implements Factory<ShowStatusBarUseCase> {
  @Override
  public ShowStatusBarUseCase get() {
    return newInstance();
  }

  public static ShowStatusBarUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShowStatusBarUseCase newInstance() {
    return new ShowStatusBarUseCase();
  }

  private static final class InstanceHolder {
    private static final ShowStatusBarUseCase_Factory INSTANCE = new ShowStatusBarUseCase_Factory();
  }
}
