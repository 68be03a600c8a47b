/*
 * Supplies GetWMSUsersWebService objects for Dagger. get() builds the service with its no-argument
 * constructor, then sets request and requestParameters via GetWMSUsersWebService_MembersInjector,
 * reading each provider once. Each call yields a distinct service whose dependencies come from the
 * two providers given to create().
 */
package com.zoho.sheet.android.reader.service.web.userpresence;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetWMSUsersWebService_Factory implements Factory<GetWMSUsersWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public GetWMSUsersWebService_Factory(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public GetWMSUsersWebService get() {
    GetWMSUsersWebService instance = newInstance();
    GetWMSUsersWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    GetWMSUsersWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  /**
   * Static entry point that wraps the two providers in a new factory on each call, with no
   * validation.
   */
  public static GetWMSUsersWebService_Factory create(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    return new GetWMSUsersWebService_Factory(requestProvider, requestParametersProvider);
  }

  public static GetWMSUsersWebService newInstance() {
    return new GetWMSUsersWebService();
  }
}
