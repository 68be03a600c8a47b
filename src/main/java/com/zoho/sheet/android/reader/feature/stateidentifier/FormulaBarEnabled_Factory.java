/*
 * Each get() returns a new FormulaBarEnabled. Sharing across consumers, such as SparklineView,
 * depends on how the binding is scoped, because this factory keeps no instance of its own.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class FormulaBarEnabled_Factory implements Factory<FormulaBarEnabled> {
  @Override
  public FormulaBarEnabled get() {
    return newInstance();
  }

  public static FormulaBarEnabled_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FormulaBarEnabled newInstance() {
    return new FormulaBarEnabled();
  }

  private static final class InstanceHolder {
    private static final FormulaBarEnabled_Factory INSTANCE = new FormulaBarEnabled_Factory();
  }
}
