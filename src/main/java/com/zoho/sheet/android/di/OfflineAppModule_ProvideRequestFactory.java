/*
 * Adapts the module's provideRequest method to a Factory. Each get reads the context from its
 * provider and asks the module for a request; a null result makes checkNotNullFromProvides throw
 * NullPointerException. The factory is unscoped, so any caching must come from a DoubleCheck
 * wrapper wherever it is bound.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineAppModule_ProvideRequestFactory implements Factory<Request<?>> {
  private final OfflineAppModule module;

  private final Provider<Context> contextProvider;

  public OfflineAppModule_ProvideRequestFactory(OfflineAppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Request<?> get() {
    return provideRequest(module, contextProvider.get());
  }

  public static OfflineAppModule_ProvideRequestFactory create(OfflineAppModule module,
      Provider<Context> contextProvider) {
    return new OfflineAppModule_ProvideRequestFactory(module, contextProvider);
  }

  public static Request<?> provideRequest(OfflineAppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRequest(context));
  }
}
