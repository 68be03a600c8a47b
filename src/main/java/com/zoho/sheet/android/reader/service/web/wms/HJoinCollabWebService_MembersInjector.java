/*
 * Fills request and requestParameters on an HJoinCollabWebService built elsewhere. injectMembers
 * fetches from both providers, request first, and passes the values to the static setters.
 * HJoinCollabWebService_Factory calls the same setters right after construction, which keeps field
 * assignment in one place.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HJoinCollabWebService_MembersInjector implements MembersInjector<HJoinCollabWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public HJoinCollabWebService_MembersInjector(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<HJoinCollabWebService> create(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    return new HJoinCollabWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  /**
   * Calling this twice on the same service replaces both fields with fresh provider results.
   */
  @Override
  public void injectMembers(HJoinCollabWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(HJoinCollabWebService instance, Request<?> request) {
    instance.request = request;
  }

  /**
   * Direct field write, so requestParameters must remain non-private and in this package for this
   * to compile.
   */
  public static void injectRequestParameters(HJoinCollabWebService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
