/*
 * Creates FetchWMSDomainService objects for Dagger, which need only a Request. Each get()
 * constructs a new service and sets its request field from the provider via
 * FetchWMSDomainService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchWMSDomainService_Factory implements Factory<FetchWMSDomainService> {
  private final Provider<Request<?>> requestProvider;

  public FetchWMSDomainService_Factory(Provider<Request<?>> requestProvider) {
    this.requestProvider = requestProvider;
  }

  @Override
  public FetchWMSDomainService get() {
    FetchWMSDomainService instance = newInstance();
    // The provider is read once per get(), so each service holds whatever value the provider
    // returns at that moment.
    FetchWMSDomainService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  public static FetchWMSDomainService_Factory create(Provider<Request<?>> requestProvider) {
    return new FetchWMSDomainService_Factory(requestProvider);
  }

  public static FetchWMSDomainService newInstance() {
    return new FetchWMSDomainService();
  }
}
