/*
 * Supplies ActionTileUseCase objects for Dagger: get() delegates to newInstance(), which builds a
 * new use case on every call, while create() always returns the one shared factory.
 */
package com.zoho.sheet.android.reader.feature.hyperlink.usecase;

import dagger.internal.Factory;

public final class ActionTileUseCase_Factory implements Factory<ActionTileUseCase> {
  @Override
  public ActionTileUseCase get() {
    return newInstance();
  }

  public static ActionTileUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActionTileUseCase newInstance() {
    return new ActionTileUseCase();
  }

  /**
   * The shared factory is built only when create() first touches this holder, and the JVM runs
   * that class initialization once.
   */
  private static final class InstanceHolder {
    private static final ActionTileUseCase_Factory INSTANCE = new ActionTileUseCase_Factory();
  }
}
