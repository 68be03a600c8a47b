/*
 * Builds a new FormulaEditMode per request. The single factory is kept in a holder class whose
 * static field the JVM initializes once, on first access.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class FormulaEditMode_Factory implements Factory<FormulaEditMode> {
  @Override
  public FormulaEditMode get() {
    return newInstance();
  }

  public static FormulaEditMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FormulaEditMode newInstance() {
    return new FormulaEditMode();
  }

  private static final class InstanceHolder {
    private static final FormulaEditMode_Factory INSTANCE = new FormulaEditMode_Factory();
  }
}
