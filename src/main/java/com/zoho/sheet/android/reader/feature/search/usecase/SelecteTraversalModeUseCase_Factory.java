/*
 * Produces SelecteTraversalModeUseCase objects for Dagger; the factory itself is a lazily created
 * singleton, but each get() call constructs a separate use case.
 */
package com.zoho.sheet.android.reader.feature.search.usecase;

import dagger.internal.Factory;

public final class SelecteTraversalModeUseCase_Factory implements Factory<SelecteTraversalModeUseCase> {
  @Override
  public SelecteTraversalModeUseCase get() {
    return newInstance();
  }

  public static SelecteTraversalModeUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SelecteTraversalModeUseCase newInstance() {
    return new SelecteTraversalModeUseCase();
  }

  /**
   * Class initialization builds INSTANCE once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final SelecteTraversalModeUseCase_Factory INSTANCE = new SelecteTraversalModeUseCase_Factory();
  }
}
