/*
 * Creates ShowFunctionBarResultUseCase for Dagger with its no-argument constructor; create()
 * always returns the one factory held by InstanceHolder, and get() returns a fresh use case each
 * time.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class ShowFunctionBarResultUseCase_Factory implements Factory<ShowFunctionBarResultUseCase> {
  @Override
  public ShowFunctionBarResultUseCase get() {
    return newInstance();
  }

  public static ShowFunctionBarResultUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShowFunctionBarResultUseCase newInstance() {
    return new ShowFunctionBarResultUseCase();
  }

  private static final class InstanceHolder {
    private static final ShowFunctionBarResultUseCase_Factory INSTANCE = new ShowFunctionBarResultUseCase_Factory();
  }
}
