/*
 * Creates a new EditMode on each get() or newInstance() call. create() hands back one shared
 * factory stored in a lazily loaded holder class.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class EditMode_Factory implements Factory<EditMode> {
  @Override
  public EditMode get() {
    return newInstance();
  }

  public static EditMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EditMode newInstance() {
    return new EditMode();
  }

  private static final class InstanceHolder {
    private static final EditMode_Factory INSTANCE = new EditMode_Factory();
  }
}
