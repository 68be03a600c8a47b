/*
 * Supplies ForcedUpdateCheckService objects to Dagger. The service has no dependencies, so one
 * shared factory builds a fresh service on every get() call.
 */
package com.zoho.sheet.android.reader.service.web.newurl;

import dagger.internal.Factory;

public final class ForcedUpdateCheckService_Factory implements Factory<ForcedUpdateCheckService> {
  @Override
  public ForcedUpdateCheckService get() {
    return newInstance();
  }

  public static ForcedUpdateCheckService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForcedUpdateCheckService newInstance() {
    return new ForcedUpdateCheckService();
  }

  /**
   * INSTANCE is created when this nested class is first loaded, which happens on the first
   * create() call.
   */
  private static final class InstanceHolder {
    private static final ForcedUpdateCheckService_Factory INSTANCE = new ForcedUpdateCheckService_Factory();
  }
}
