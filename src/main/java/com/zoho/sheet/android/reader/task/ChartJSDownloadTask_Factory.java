/*
 * Hands out ChartJSDownloadTask objects through Dagger's Factory interface. The task takes no
 * dependencies, so get just calls newInstance, and create returns one shared factory.
 */
package com.zoho.sheet.android.reader.task;

import dagger.internal.Factory;

public final class ChartJSDownloadTask_Factory implements Factory<ChartJSDownloadTask> {
  @Override
  public ChartJSDownloadTask get() {
    return newInstance();
  }

  public static ChartJSDownloadTask_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChartJSDownloadTask newInstance() {
    return new ChartJSDownloadTask();
  }

  /**
   * The holder class is loaded on first use, so INSTANCE is built once, on the first call to
   * create.
   */
  private static final class InstanceHolder {
    private static final ChartJSDownloadTask_Factory INSTANCE = new ChartJSDownloadTask_Factory();
  }
}
