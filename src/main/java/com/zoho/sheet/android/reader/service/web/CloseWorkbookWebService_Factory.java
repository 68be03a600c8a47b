/*
 * Builds CloseWorkbookWebService objects for Dagger. Each get constructs a bare instance and then
 * fills two fields, request and requestParameters, calling each provider once per get. Both fields
 * are set through CloseWorkbookWebService_MembersInjector's static setters, so the factory and the
 * injector share the same assignment code.
 */
package com.zoho.sheet.android.reader.service.web;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloseWorkbookWebService_Factory implements Factory<CloseWorkbookWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public CloseWorkbookWebService_Factory(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public CloseWorkbookWebService get() {
    CloseWorkbookWebService instance = newInstance();
    // request is assigned before requestParameters. Both are set before the instance is returned,
    // so callers never see it half injected.
    CloseWorkbookWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    CloseWorkbookWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static CloseWorkbookWebService_Factory create(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    return new CloseWorkbookWebService_Factory(requestProvider, requestParametersProvider);
  }

  public static CloseWorkbookWebService newInstance() {
    return new CloseWorkbookWebService();
  }
}
