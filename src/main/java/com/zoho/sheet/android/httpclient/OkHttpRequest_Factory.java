/*
 * Builds OkHttpRequest objects for any type parameter X by passing a Context, taken from the
 * provider, to the constructor.
 */
package com.zoho.sheet.android.httpclient;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OkHttpRequest_Factory<X> implements Factory<OkHttpRequest<X>> {
  private final Provider<Context> contextProvider;

  public OkHttpRequest_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call constructs a new OkHttpRequest and fetches the context again; no request is cached.
   */
  @Override
  public OkHttpRequest<X> get() {
    return newInstance(contextProvider.get());
  }

  /**
   * X is fixed at the call site; the context provider carries no information about it.
   */
  public static <X> OkHttpRequest_Factory<X> create(Provider<Context> contextProvider) {
    return new OkHttpRequest_Factory<X>(contextProvider);
  }

  public static <X> OkHttpRequest<X> newInstance(Context context) {
    return new OkHttpRequest<X>(context);
  }
}
