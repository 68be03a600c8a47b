/*
 * Hands out new OcrMode objects on each get(). Only one factory instance exists, stored in a
 * lazily loaded holder class.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class OcrMode_Factory implements Factory<OcrMode> {
  @Override
  public OcrMode get() {
    return newInstance();
  }

  public static OcrMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OcrMode newInstance() {
    return new OcrMode();
  }

  private static final class InstanceHolder {
    private static final OcrMode_Factory INSTANCE = new OcrMode_Factory();
  }
}
