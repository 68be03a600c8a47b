/*
 * Supplies FetchSheetTabPositionUseCase objects. It has no providers, so the factory itself is a
 * single shared object.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase;

import dagger.internal.Factory;

public final class FetchSheetTabPositionUseCase_Factory
    implements Factory<FetchSheetTabPositionUseCase> {
  @Override
  public FetchSheetTabPositionUseCase get() {
    // Each call constructs a separate use case, so callers never share one through this factory.
    return newInstance();
  }

  public static FetchSheetTabPositionUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FetchSheetTabPositionUseCase newInstance() {
    return new FetchSheetTabPositionUseCase();
  }

  /**
   * Loaded on the first create() call, which builds the single factory once under JVM
   * class-initialisation rules.
   */
  private static final class InstanceHolder {
    private static final FetchSheetTabPositionUseCase_Factory INSTANCE = new FetchSheetTabPositionUseCase_Factory();
  }
}
