/*
 * Supplies OleMenuUseCase objects to Dagger; one shared factory instance is created lazily through
 * a holder class, while every get call builds a new use case.
 */
package com.zoho.sheet.android.reader.feature.ole.usecases;

import dagger.internal.Factory;

public final class OleMenuUseCase_Factory implements Factory<OleMenuUseCase> {
  @Override
  public OleMenuUseCase get() {
    return newInstance();
  }

  public static OleMenuUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OleMenuUseCase newInstance() {
    return new OleMenuUseCase();
  }

  /**
   * Class initialization of this holder happens only on first use of INSTANCE, so the shared
   * factory is created on the first create call.
   */
  private static final class InstanceHolder {
    private static final OleMenuUseCase_Factory INSTANCE = new OleMenuUseCase_Factory();
  }
}
