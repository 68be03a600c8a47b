/*
 * Supplies HJoinCollabWebService objects for Dagger. get() constructs the service with no
 * arguments, then assigns request and requestParameters through
 * HJoinCollabWebService_MembersInjector, reading each provider once per call. The two providers
 * are captured at construction and shared by all services this factory creates.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HJoinCollabWebService_Factory implements Factory<HJoinCollabWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public HJoinCollabWebService_Factory(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public HJoinCollabWebService get() {
    // Construction comes first and injection second, so neither dependency is available inside the
    // service's constructor.
    HJoinCollabWebService instance = newInstance();
    HJoinCollabWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    HJoinCollabWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static HJoinCollabWebService_Factory create(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    return new HJoinCollabWebService_Factory(requestProvider, requestParametersProvider);
  }

  public static HJoinCollabWebService newInstance() {
    return new HJoinCollabWebService();
  }
}
