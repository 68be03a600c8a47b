/*
 * Builds DataAvailabilityCheckUseCase objects for Dagger without any inputs; get() just delegates
 * to newInstance(), so each request yields a separate object.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class DataAvailabilityCheckUseCase_Factory implements Factory<DataAvailabilityCheckUseCase> {
  @Override
  public DataAvailabilityCheckUseCase get() {
    return newInstance();
  }

  public static DataAvailabilityCheckUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DataAvailabilityCheckUseCase newInstance() {
    return new DataAvailabilityCheckUseCase();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialization makes this single instance thread-safe without any locking.
     */
    private static final DataAvailabilityCheckUseCase_Factory INSTANCE = new DataAvailabilityCheckUseCase_Factory();
  }
}
