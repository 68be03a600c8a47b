/*
 * Returns a fresh FullscreenMode from every get() or newInstance() call. create() returns the one
 * factory stored in the nested holder class.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class FullscreenMode_Factory implements Factory<FullscreenMode> {
  @Override
  public FullscreenMode get() {
    return newInstance();
  }

  public static FullscreenMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FullscreenMode newInstance() {
    return new FullscreenMode();
  }

  private static final class InstanceHolder {
    private static final FullscreenMode_Factory INSTANCE = new FullscreenMode_Factory();
  }
}
