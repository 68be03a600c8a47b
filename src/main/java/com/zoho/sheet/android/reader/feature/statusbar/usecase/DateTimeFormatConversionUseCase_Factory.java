/*
 * Provides DateTimeFormatConversionUseCase to Dagger: the factory takes nothing, and each get()
 * forwards to newInstance(), which calls the no-argument constructor.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class DateTimeFormatConversionUseCase_Factory implements Factory<DateTimeFormatConversionUseCase> {
  @Override
  public DateTimeFormatConversionUseCase get() {
    return newInstance();
  }

  public static DateTimeFormatConversionUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DateTimeFormatConversionUseCase newInstance() {
    return new DateTimeFormatConversionUseCase();
  }

  /**
   * Nested so the shared factory is created only when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final DateTimeFormatConversionUseCase_Factory INSTANCE = new DateTimeFormatConversionUseCase_Factory();
  }
}
