/*
 * Supplies DeferredFetchWebService instances to Dagger. Each get() builds the object with its
 * no-argument constructor, then sets four fields: response manager, request, context and request
 * parameters. It does this through the static setters in DeferredFetchWebService_MembersInjector,
 * with values freshly taken from the four providers held here. The providers are stored at
 * construction and only queried inside get(), so creating the factory resolves nothing.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeferredFetchWebService_Factory implements Factory<DeferredFetchWebService> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public DeferredFetchWebService_Factory(Provider<ResponseManager> responseManagerProvider,
      Provider<Request<?>> requestProvider, Provider<Context> contextProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.requestProvider = requestProvider;
    this.contextProvider = contextProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public DeferredFetchWebService get() {
    // Injection runs in a fixed order: response manager, request, context, parameters. If a
    // provider throws, get() ends and the partly filled object is never returned.
    DeferredFetchWebService instance = newInstance();
    DeferredFetchWebService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    DeferredFetchWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    DeferredFetchWebService_MembersInjector.injectContext(instance, contextProvider.get());
    DeferredFetchWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  /**
   * Wraps the four providers in a new factory without calling any of them.
   */
  public static DeferredFetchWebService_Factory create(
      Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider,
      Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    return new DeferredFetchWebService_Factory(responseManagerProvider, requestProvider, contextProvider, requestParametersProvider);
  }

  /**
   * Bare object whose four injected fields are all unset.
   */
  public static DeferredFetchWebService newInstance() {
    return new DeferredFetchWebService();
  }
}
