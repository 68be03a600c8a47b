/*
 * Lets Dagger obtain AllowFunctionValidationUseCase objects: get() and newInstance() each build a
 * new one with no arguments, and create() returns one shared factory.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class AllowFunctionValidationUseCase_Factory implements Factory<AllowFunctionValidationUseCase> {
  @Override
  public AllowFunctionValidationUseCase get() {
    return newInstance();
  }

  public static AllowFunctionValidationUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AllowFunctionValidationUseCase newInstance() {
    return new AllowFunctionValidationUseCase();
  }

  /**
   * The holder class is loaded on the first create() call, so the single factory is built lazily
   * and only once.
   */
  private static final class InstanceHolder {
    private static final AllowFunctionValidationUseCase_Factory INSTANCE = new AllowFunctionValidationUseCase_Factory();
  }
}
