/*
 * Supplies DeleteSheetTabUseCase objects built by its no-argument constructor. The factory needs
 * no providers, so one shared factory object serves every caller.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase;

import dagger.internal.Factory;

public final class DeleteSheetTabUseCase_Factory implements Factory<DeleteSheetTabUseCase> {
  @Override
  public DeleteSheetTabUseCase get() {
    // Returns a new use case on every call; nothing is cached.
    return newInstance();
  }

  public static DeleteSheetTabUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeleteSheetTabUseCase newInstance() {
    return new DeleteSheetTabUseCase();
  }

  /**
   * The shared factory is created only when create() first reads this holder. JVM class
   * initialisation runs that creation once, even across threads.
   */
  private static final class InstanceHolder {
    private static final DeleteSheetTabUseCase_Factory INSTANCE = new DeleteSheetTabUseCase_Factory();
  }
}
