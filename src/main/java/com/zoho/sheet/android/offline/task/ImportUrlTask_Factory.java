/*
 * Hands out a new ImportUrlTask on each get() call from a single factory object, with nothing
 * injected into the task.
 */
package com.zoho.sheet.android.offline.task;

import dagger.internal.Factory;

public final class ImportUrlTask_Factory implements Factory<ImportUrlTask> {
  @Override
  public ImportUrlTask get() {
    return newInstance();
  }

  public static ImportUrlTask_Factory create() {
    // Every create() call returns the same factory, made when InstanceHolder first loads.
    return InstanceHolder.INSTANCE;
  }

  public static ImportUrlTask newInstance() {
    return new ImportUrlTask();
  }

  private static final class InstanceHolder {
    private static final ImportUrlTask_Factory INSTANCE = new ImportUrlTask_Factory();
  }
}
