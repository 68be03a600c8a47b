/*
 * Creates HardKeyEventHandlingEnabled objects with their no-argument constructor, one per get()
 * call. The factory itself is a lazily created singleton reached only through create().
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class HardKeyEventHandlingEnabled_Factory implements Factory<HardKeyEventHandlingEnabled> {
  @Override
  public HardKeyEventHandlingEnabled get() {
    return newInstance();
  }

  public static HardKeyEventHandlingEnabled_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HardKeyEventHandlingEnabled newInstance() {
    return new HardKeyEventHandlingEnabled();
  }

  private static final class InstanceHolder {
    private static final HardKeyEventHandlingEnabled_Factory INSTANCE = new HardKeyEventHandlingEnabled_Factory();
  }
}
