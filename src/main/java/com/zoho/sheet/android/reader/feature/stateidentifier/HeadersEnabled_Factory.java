/*
 * Each get() call yields a new HeadersEnabled. The factory holds no state, so a single shared copy
 * kept in a holder class serves every create() call.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class HeadersEnabled_Factory implements Factory<HeadersEnabled> {
  @Override
  public HeadersEnabled get() {
    return newInstance();
  }

  public static HeadersEnabled_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HeadersEnabled newInstance() {
    return new HeadersEnabled();
  }

  private static final class InstanceHolder {
    private static final HeadersEnabled_Factory INSTANCE = new HeadersEnabled_Factory();
  }
}
