/*
 * Injects requestParameters and then request into an existing SendPresenceWebService, the same
 * order SendPresenceWebService_Factory uses. Each injectMembers call reads both providers once and
 * stores the results through the static setters, replacing any earlier values. The factory calls
 * those setters directly after constructing a service.
 */
package com.zoho.sheet.android.reader.service.web.userpresence;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendPresenceWebService_MembersInjector implements MembersInjector<SendPresenceWebService> {
  private final Provider<RequestParameters> requestParametersProvider;

  private final Provider<Request<?>> requestProvider;

  public SendPresenceWebService_MembersInjector(
      Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    this.requestParametersProvider = requestParametersProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<SendPresenceWebService> create(
      Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    return new SendPresenceWebService_MembersInjector(requestParametersProvider, requestProvider);
  }

  @Override
  public void injectMembers(SendPresenceWebService instance) {
    // Providers are read in this order, so if requestParametersProvider.get() throws, request is
    // left untouched.
    injectRequestParameters(instance, requestParametersProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectRequestParameters(SendPresenceWebService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }

  /**
   * Direct assignment, so the request field must stay accessible from this package.
   */
  public static void injectRequest(SendPresenceWebService instance, Request<?> request) {
    instance.request = request;
  }
}
