/*
 * Supplies MoveSheetTabUseCase objects. It needs no providers, so create() always hands out the
 * same factory.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase;

import dagger.internal.Factory;

public final class MoveSheetTabUseCase_Factory implements Factory<MoveSheetTabUseCase> {
  @Override
  public MoveSheetTabUseCase get() {
    // Returns a new use case per call rather than a shared one.
    return newInstance();
  }

  public static MoveSheetTabUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MoveSheetTabUseCase newInstance() {
    return new MoveSheetTabUseCase();
  }

  /**
   * Defers building the single factory until create() first runs; the JVM runs this initialisation
   * only once.
   */
  private static final class InstanceHolder {
    private static final MoveSheetTabUseCase_Factory INSTANCE = new MoveSheetTabUseCase_Factory();
  }
}
