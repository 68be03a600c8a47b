/*
 * Makes a fresh RangeSelectorMode with the no-argument constructor on every call. Repeated
 * create() calls return the same stateless factory kept in a nested holder class.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class RangeSelectorMode_Factory implements Factory<RangeSelectorMode> {
  @Override
  public RangeSelectorMode get() {
    return newInstance();
  }

  public static RangeSelectorMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RangeSelectorMode newInstance() {
    return new RangeSelectorMode();
  }

  private static final class InstanceHolder {
    private static final RangeSelectorMode_Factory INSTANCE = new RangeSelectorMode_Factory();
  }
}
