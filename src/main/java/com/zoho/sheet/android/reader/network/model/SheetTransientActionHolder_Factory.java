/*
 * Supplies SheetTransientActionHolder objects that need no dependencies. get() makes a new holder
 * on every call, while create() always returns the one shared factory kept in InstanceHolder.
 */
package com.zoho.sheet.android.reader.network.model;

import dagger.internal.Factory;

public final class SheetTransientActionHolder_Factory implements Factory<SheetTransientActionHolder> {
  @Override
  public SheetTransientActionHolder get() {
    return newInstance();
  }

  public static SheetTransientActionHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SheetTransientActionHolder newInstance() {
    return new SheetTransientActionHolder();
  }

  /**
   * This class is loaded only when create() first touches it. The shared factory is therefore
   * built once, on first use, under the JVM's class-initialization locking.
   */
  private static final class InstanceHolder {
    private static final SheetTransientActionHolder_Factory INSTANCE = new SheetTransientActionHolder_Factory();
  }
}
