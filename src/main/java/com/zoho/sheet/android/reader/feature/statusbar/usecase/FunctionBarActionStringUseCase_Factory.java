/*
 * Dagger factory for FunctionBarActionStringUseCase; one shared, stateless factory from create()
 * makes a new use case on each get() or newInstance() call.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class FunctionBarActionStringUseCase_Factory implements Factory<FunctionBarActionStringUseCase> {
  @Override
  public FunctionBarActionStringUseCase get() {
    return newInstance();
  }

  public static FunctionBarActionStringUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static, so a use case can be built without first obtaining a factory object.
   */
  public static FunctionBarActionStringUseCase newInstance() {
    return new FunctionBarActionStringUseCase();
  }

  private static final class InstanceHolder {
    private static final FunctionBarActionStringUseCase_Factory INSTANCE = new FunctionBarActionStringUseCase_Factory();
  }
}
