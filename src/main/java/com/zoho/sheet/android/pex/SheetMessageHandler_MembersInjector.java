/*
 * Fills the context field of an existing SheetMessageHandler. injectMembers pulls a Context from
 * the provider each time and passes it to the static injectContext, which the factory also uses.
 */
package com.zoho.sheet.android.pex;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetMessageHandler_MembersInjector implements MembersInjector<SheetMessageHandler> {
  private final Provider<Context> contextProvider;

  public SheetMessageHandler_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SheetMessageHandler> create(Provider<Context> contextProvider) {
    return new SheetMessageHandler_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(SheetMessageHandler instance) {
    injectContext(instance, contextProvider.get());
  }

  /**
   * The value goes straight into the field, so the field must be visible from this package.
   */
  public static void injectContext(SheetMessageHandler instance, Context context) {
    instance.context = context;
  }
}
