/*
 * Supplies RenameSheetTabUseCase objects from the no-argument constructor. It takes no providers,
 * so one factory object is shared by all callers.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase;

import dagger.internal.Factory;

public final class RenameSheetTabUseCase_Factory implements Factory<RenameSheetTabUseCase> {
  @Override
  public RenameSheetTabUseCase get() {
    // Every call builds a separate use case; nothing is kept between calls.
    return newInstance();
  }

  public static RenameSheetTabUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RenameSheetTabUseCase newInstance() {
    return new RenameSheetTabUseCase();
  }

  /**
   * INSTANCE is created on the first create() call and, by JVM class-initialisation rules, only
   * once.
   */
  private static final class InstanceHolder {
    private static final RenameSheetTabUseCase_Factory INSTANCE = new RenameSheetTabUseCase_Factory();
  }
}
