/*
 * Creates SendPresenceWebService objects for Dagger. Its arguments put the RequestParameters
 * provider first, and get() injects requestParameters before request, matching
 * SendPresenceWebService_MembersInjector. Each get() call builds a new service and reads each
 * provider once.
 */
package com.zoho.sheet.android.reader.service.web.userpresence;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendPresenceWebService_Factory implements Factory<SendPresenceWebService> {
  private final Provider<RequestParameters> requestParametersProvider;

  private final Provider<Request<?>> requestProvider;

  public SendPresenceWebService_Factory(Provider<RequestParameters> requestParametersProvider,
      Provider<Request<?>> requestProvider) {
    this.requestParametersProvider = requestParametersProvider;
    this.requestProvider = requestProvider;
  }

  @Override
  public SendPresenceWebService get() {
    SendPresenceWebService instance = newInstance();
    SendPresenceWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    SendPresenceWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  /**
   * Argument order is requestParametersProvider, then requestProvider. The two Provider types have
   * different type arguments, so swapping them fails to compile rather than binding the wrong
   * value.
   */
  public static SendPresenceWebService_Factory create(
      Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    return new SendPresenceWebService_Factory(requestParametersProvider, requestProvider);
  }

  public static SendPresenceWebService newInstance() {
    return new SendPresenceWebService();
  }
}
