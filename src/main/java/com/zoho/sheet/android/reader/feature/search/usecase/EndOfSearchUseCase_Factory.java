/*
 * Supplies EndOfSearchUseCase objects to Dagger through a single shared factory returned by
 * create(); each get() call builds a new use case via newInstance(), which takes no dependencies.
 */
package com.zoho.sheet.android.reader.feature.search.usecase;

import dagger.internal.Factory;

public final class EndOfSearchUseCase_Factory implements Factory<EndOfSearchUseCase> {
  @Override
  public EndOfSearchUseCase get() {
    return newInstance();
  }

  public static EndOfSearchUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EndOfSearchUseCase newInstance() {
    return new EndOfSearchUseCase();
  }

  private static final class InstanceHolder {
    private static final EndOfSearchUseCase_Factory INSTANCE = new EndOfSearchUseCase_Factory();
  }
}
