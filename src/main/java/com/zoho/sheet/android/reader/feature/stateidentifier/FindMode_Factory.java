/*
 * Gives out a fresh FindMode on each get() call. Only the factory is a singleton, kept in a holder
 * class initialized when create() is first reached.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class FindMode_Factory implements Factory<FindMode> {
  @Override
  public FindMode get() {
    return newInstance();
  }

  public static FindMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FindMode newInstance() {
    return new FindMode();
  }

  private static final class InstanceHolder {
    private static final FindMode_Factory INSTANCE = new FindMode_Factory();
  }
}
