/*
 * Builds SaveToMyAccountWebService objects for Dagger. Each get constructs a bare instance, then
 * assigns request and requestParameters, calling each provider once per get. Assignment goes
 * through SaveToMyAccountWebService_MembersInjector's static setters, so the factory and the
 * injector write the fields identically.
 */
package com.zoho.sheet.android.reader.service.web;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveToMyAccountWebService_Factory implements Factory<SaveToMyAccountWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public SaveToMyAccountWebService_Factory(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public SaveToMyAccountWebService get() {
    SaveToMyAccountWebService instance = newInstance();
    // request is set before requestParameters. Both are filled before the instance leaves get, so
    // callers receive a fully injected service.
    SaveToMyAccountWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    SaveToMyAccountWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static SaveToMyAccountWebService_Factory create(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    return new SaveToMyAccountWebService_Factory(requestProvider, requestParametersProvider);
  }

  public static SaveToMyAccountWebService newInstance() {
    return new SaveToMyAccountWebService();
  }
}
