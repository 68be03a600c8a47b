/*
 * Builds FetchPhotoUsingZUIDService objects for Dagger. get constructs a bare instance and then
 * assigns an Android Context taken from the provider to its context field. create only wraps the
 * provider, and each get yields a new service.
 */
package com.zoho.sheet.android.reader.service.web;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchPhotoUsingZUIDService_Factory implements Factory<FetchPhotoUsingZUIDService> {
  private final Provider<Context> contextProvider;

  public FetchPhotoUsingZUIDService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FetchPhotoUsingZUIDService get() {
    FetchPhotoUsingZUIDService instance = newInstance();
    // The context is fetched from the provider on every get, not captured once when the factory is
    // created.
    FetchPhotoUsingZUIDService_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static FetchPhotoUsingZUIDService_Factory create(Provider<Context> contextProvider) {
    return new FetchPhotoUsingZUIDService_Factory(contextProvider);
  }

  public static FetchPhotoUsingZUIDService newInstance() {
    return new FetchPhotoUsingZUIDService();
  }
}
