/*
 * Gives Dagger a source of FindInputUseCase objects; get() returns a new instance on every call,
 * because newInstance() keeps no reference to earlier ones.
 */
package com.zoho.sheet.android.reader.feature.search.usecase;

import dagger.internal.Factory;

public final class FindInputUseCase_Factory implements Factory<FindInputUseCase> {
  @Override
  public FindInputUseCase get() {
    return newInstance();
  }

  public static FindInputUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FindInputUseCase newInstance() {
    return new FindInputUseCase();
  }

  /**
   * The JVM initializes this holder on first use, so the one factory is created lazily.
   */
  private static final class InstanceHolder {
    private static final FindInputUseCase_Factory INSTANCE = new FindInputUseCase_Factory();
  }
}
