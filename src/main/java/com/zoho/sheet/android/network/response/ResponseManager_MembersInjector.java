/*
 * Sets the context field on a ResponseManager that already exists. injectMembers takes the value
 * from the stored provider, while the static injectContext takes a Context directly; the factory
 * also calls injectContext.
 */
package com.zoho.sheet.android.network.response;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponseManager_MembersInjector implements MembersInjector<ResponseManager> {
  private final Provider<Context> contextProvider;

  public ResponseManager_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ResponseManager> create(Provider<Context> contextProvider) {
    return new ResponseManager_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(ResponseManager instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(ResponseManager instance, Context context) {
    // This writes the field directly, so ResponseManager.context must be visible within this
    // package.
    instance.context = context;
  }
}
