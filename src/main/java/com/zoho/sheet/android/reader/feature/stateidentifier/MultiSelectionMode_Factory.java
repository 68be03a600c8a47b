/*
 * Produces a separate MultiSelectionMode for each request. create() avoids allocating a new
 * factory by returning the instance stored in a holder class loaded on first use.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class MultiSelectionMode_Factory implements Factory<MultiSelectionMode> {
  @Override
  public MultiSelectionMode get() {
    return newInstance();
  }

  public static MultiSelectionMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MultiSelectionMode newInstance() {
    return new MultiSelectionMode();
  }

  private static final class InstanceHolder {
    private static final MultiSelectionMode_Factory INSTANCE = new MultiSelectionMode_Factory();
  }
}
