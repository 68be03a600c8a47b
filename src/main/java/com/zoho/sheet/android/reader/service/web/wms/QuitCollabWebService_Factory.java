/*
 * Creates QuitCollabWebService objects for Dagger, with requestParameters as the only injected
 * dependency. Each get() builds a new service and assigns requestParameters from the provider
 * through QuitCollabWebService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuitCollabWebService_Factory implements Factory<QuitCollabWebService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public QuitCollabWebService_Factory(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public QuitCollabWebService get() {
    QuitCollabWebService instance = newInstance();
    // The provider is read once per get(), so whether two services share a RequestParameters
    // depends on how that provider is bound.
    QuitCollabWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static QuitCollabWebService_Factory create(
      Provider<RequestParameters> requestParametersProvider) {
    return new QuitCollabWebService_Factory(requestParametersProvider);
  }

  public static QuitCollabWebService newInstance() {
    return new QuitCollabWebService();
  }
}
