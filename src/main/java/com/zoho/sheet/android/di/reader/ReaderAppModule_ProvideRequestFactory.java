/*
 * Supplies a Request from ReaderAppModule.provideRequest. Use either the Provider form, which
 * pulls the context on each get, or the static provideRequest, which the app component calls
 * directly with its stored context. Nothing is cached, so each get or static call asks the module
 * again.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderAppModule_ProvideRequestFactory implements Factory<Request<?>> {
  private final ReaderAppModule module;

  private final Provider<Context> contextProvider;

  public ReaderAppModule_ProvideRequestFactory(ReaderAppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Request<?> get() {
    return provideRequest(module, contextProvider.get());
  }

  public static  ReaderAppModule_ProvideRequestFactory create(ReaderAppModule module,
      Provider<Context> contextProvider) {
    return new ReaderAppModule_ProvideRequestFactory(module, contextProvider);
  }

  public static Request<?> provideRequest(ReaderAppModule instance, Context context) {
    // A null return from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRequest(context));
  }
}
