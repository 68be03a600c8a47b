/*
 * Hands Dagger a stateless factory for RefreshFindViewUseCase, with a new use case built by each
 * get() call.
 */
package com.zoho.sheet.android.reader.feature.search.usecase;

import dagger.internal.Factory;

public final class RefreshFindViewUseCase_Factory implements Factory<RefreshFindViewUseCase> {
  @Override
  public RefreshFindViewUseCase get() {
    return newInstance();
  }

  public static RefreshFindViewUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RefreshFindViewUseCase newInstance() {
    return new RefreshFindViewUseCase();
  }

  /**
   * Loaded only when create() first reads INSTANCE, so every later create() call returns that same
   * factory.
   */
  private static final class InstanceHolder {
    private static final RefreshFindViewUseCase_Factory INSTANCE = new RefreshFindViewUseCase_Factory();
  }
}
