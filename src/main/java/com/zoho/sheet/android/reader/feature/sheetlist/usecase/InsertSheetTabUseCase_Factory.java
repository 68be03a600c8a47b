/*
 * Supplies InsertSheetTabUseCase objects through the no-argument constructor. It has no
 * dependencies, so every caller shares one factory object.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase;

import dagger.internal.Factory;

public final class InsertSheetTabUseCase_Factory implements Factory<InsertSheetTabUseCase> {
  @Override
  public InsertSheetTabUseCase get() {
    // No caching, so every get() yields a new use case.
    return newInstance();
  }

  public static InsertSheetTabUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InsertSheetTabUseCase newInstance() {
    return new InsertSheetTabUseCase();
  }

  /**
   * Lazy holder: INSTANCE is built once, when create() first accesses this class.
   */
  private static final class InstanceHolder {
    private static final InsertSheetTabUseCase_Factory INSTANCE = new InsertSheetTabUseCase_Factory();
  }
}
