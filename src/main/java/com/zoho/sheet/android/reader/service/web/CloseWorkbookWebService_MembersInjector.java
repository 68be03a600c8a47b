/*
 * Fills the request and requestParameters fields of an existing CloseWorkbookWebService. The
 * injector keeps one provider per field. Each injectMembers call fetches a value from both
 * providers and passes them to the two static setters, which the factory also calls after
 * construction.
 */
package com.zoho.sheet.android.reader.service.web;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloseWorkbookWebService_MembersInjector implements MembersInjector<CloseWorkbookWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public CloseWorkbookWebService_MembersInjector(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<CloseWorkbookWebService> create(
      Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new CloseWorkbookWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(CloseWorkbookWebService instance) {
    // Same order as the factory: request first, then requestParameters. Each call asks the
    // providers anew, so values depend on their scoping.
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(CloseWorkbookWebService instance, Request<?> request) {
    // Plain field write that replaces any earlier request.
    instance.request = request;
  }

  public static void injectRequestParameters(CloseWorkbookWebService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
