/*
 * Builds FindWebService objects for Dagger. get() constructs a bare service, then fills its
 * request and requestParameters fields through FindWebService_MembersInjector, reading each
 * provider once per call. The providers are fixed when the factory is constructed and are shared
 * by every instance it produces.
 */
package com.zoho.sheet.android.reader.service.web.search;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindWebService_Factory implements Factory<FindWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public FindWebService_Factory(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public FindWebService get() {
    // The no-argument constructor runs first, so the service's own constructor cannot see request
    // or requestParameters; both are assigned only by the next two lines.
    FindWebService instance = newInstance();
    FindWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    FindWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static FindWebService_Factory create(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    return new FindWebService_Factory(requestProvider, requestParametersProvider);
  }

  public static FindWebService newInstance() {
    return new FindWebService();
  }
}
