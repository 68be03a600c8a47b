/*
 * Fills the request and requestParameters fields of a FindWebService that already exists.
 * injectMembers reads both providers and assigns the values through the static helpers.
 * FindWebService_Factory calls the same helpers directly, so both paths set the fields the same
 * way and in the same order.
 */
package com.zoho.sheet.android.reader.service.web.search;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindWebService_MembersInjector implements MembersInjector<FindWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public FindWebService_MembersInjector(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<FindWebService> create(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    return new FindWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(FindWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible within this package. Any earlier
   * value is replaced, and a null instance throws NullPointerException.
   */
  public static void injectRequest(FindWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectRequestParameters(FindWebService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
