/*
 * Hands out new ImportRemoteDocTask objects, which need no injected dependencies, through one
 * shared factory that holds no state.
 */
package com.zoho.sheet.android.offline.task;

import dagger.internal.Factory;

public final class ImportRemoteDocTask_Factory implements Factory<ImportRemoteDocTask> {
  @Override
  public ImportRemoteDocTask get() {
    return newInstance();
  }

  public static ImportRemoteDocTask_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ImportRemoteDocTask newInstance() {
    return new ImportRemoteDocTask();
  }

  /**
   * Uses the lazy holder pattern: the JVM creates INSTANCE once, on the first create() call, and
   * class initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final ImportRemoteDocTask_Factory INSTANCE = new ImportRemoteDocTask_Factory();
  }
}
