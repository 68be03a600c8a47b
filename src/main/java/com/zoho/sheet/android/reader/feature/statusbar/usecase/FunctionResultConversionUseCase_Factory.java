/*
 * Hands Dagger new FunctionResultConversionUseCase objects; nothing is injected, so get() is just
 * newInstance(), and the factory itself is a lazily made singleton.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class FunctionResultConversionUseCase_Factory implements Factory<FunctionResultConversionUseCase> {
  @Override
  public FunctionResultConversionUseCase get() {
    return newInstance();
  }

  public static FunctionResultConversionUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FunctionResultConversionUseCase newInstance() {
    return new FunctionResultConversionUseCase();
  }

  private static final class InstanceHolder {
    /**
     * Initialized once, on the first create() call, under the JVM's class-initialization
     * guarantees.
     */
    private static final FunctionResultConversionUseCase_Factory INSTANCE = new FunctionResultConversionUseCase_Factory();
  }
}
