/*
 * Provides ToolbarMenuUseCase through a stateless factory. create() reuses one lazily built
 * factory held by InstanceHolder, and each get() still returns a new, separately constructed use
 * case.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase;

import dagger.internal.Factory;

public final class ToolbarMenuUseCase_Factory implements Factory<ToolbarMenuUseCase> {
  @Override
  public ToolbarMenuUseCase get() {
    return newInstance();
  }

  public static ToolbarMenuUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ToolbarMenuUseCase newInstance() {
    return new ToolbarMenuUseCase();
  }

  private static final class InstanceHolder {
    private static final ToolbarMenuUseCase_Factory INSTANCE = new ToolbarMenuUseCase_Factory();
  }
}
