/*
 * Dagger factory for ArithmeticFunctionsUseCase with no dependencies; each get() call returns a
 * newly constructed use case rather than a cached one.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class ArithmeticFunctionsUseCase_Factory implements Factory<ArithmeticFunctionsUseCase> {
  @Override
  public ArithmeticFunctionsUseCase get() {
    return newInstance();
  }

  public static ArithmeticFunctionsUseCase_Factory create() {
    // Every call returns the same factory object, which is fine because it holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static ArithmeticFunctionsUseCase newInstance() {
    return new ArithmeticFunctionsUseCase();
  }

  private static final class InstanceHolder {
    private static final ArithmeticFunctionsUseCase_Factory INSTANCE = new ArithmeticFunctionsUseCase_Factory();
  }
}
