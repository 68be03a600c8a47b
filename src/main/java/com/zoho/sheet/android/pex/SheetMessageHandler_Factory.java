/*
 * Builds SheetMessageHandler objects for Dagger. get makes a new object through the no-argument
 * constructor and fills its context field through the members injector's static setter before
 * returning it.
 */
package com.zoho.sheet.android.pex;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetMessageHandler_Factory implements Factory<SheetMessageHandler> {
  private final Provider<Context> contextProvider;

  public SheetMessageHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SheetMessageHandler get() {
    // A new object is made on every call, since nothing is cached in this factory.
    SheetMessageHandler instance = newInstance();
    SheetMessageHandler_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static SheetMessageHandler_Factory create(Provider<Context> contextProvider) {
    return new SheetMessageHandler_Factory(contextProvider);
  }

  public static SheetMessageHandler newInstance() {
    return new SheetMessageHandler();
  }
}
