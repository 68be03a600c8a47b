/*
 * Creates ToolbarUiStateUseCase objects without dependencies. A single factory is created on
 * demand by the InstanceHolder class for create() to return, and each get() call builds a new use
 * case.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase;

import dagger.internal.Factory;

public final class ToolbarUiStateUseCase_Factory implements Factory<ToolbarUiStateUseCase> {
  @Override
  public ToolbarUiStateUseCase get() {
    return newInstance();
  }

  public static ToolbarUiStateUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ToolbarUiStateUseCase newInstance() {
    return new ToolbarUiStateUseCase();
  }

  private static final class InstanceHolder {
    private static final ToolbarUiStateUseCase_Factory INSTANCE = new ToolbarUiStateUseCase_Factory();
  }
}
