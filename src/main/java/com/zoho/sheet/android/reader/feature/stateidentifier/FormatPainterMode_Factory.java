/*
 * Constructs FormatPainterMode objects with the no-argument constructor. The factory is a
 * singleton held in a nested holder, so repeated create() calls return the same factory but never
 * the same mode object.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class FormatPainterMode_Factory implements Factory<FormatPainterMode> {
  @Override
  public FormatPainterMode get() {
    return newInstance();
  }

  public static FormatPainterMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FormatPainterMode newInstance() {
    return new FormatPainterMode();
  }

  private static final class InstanceHolder {
    private static final FormatPainterMode_Factory INSTANCE = new FormatPainterMode_Factory();
  }
}
