/*
 * Supplies ForcedUpdateCheckTask objects to Dagger. get builds a fresh task on every call and
 * injects nothing into it, while create always returns one shared factory that InstanceHolder
 * creates the first time it is used.
 */
package com.zoho.sheet.android.reader.task.newurl;

import dagger.internal.Factory;

public final class ForcedUpdateCheckTask_Factory implements Factory<ForcedUpdateCheckTask> {
  @Override
  public ForcedUpdateCheckTask get() {
    return newInstance();
  }

  public static ForcedUpdateCheckTask_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForcedUpdateCheckTask newInstance() {
    return new ForcedUpdateCheckTask();
  }

  private static final class InstanceHolder {
    private static final ForcedUpdateCheckTask_Factory INSTANCE = new ForcedUpdateCheckTask_Factory();
  }
}
