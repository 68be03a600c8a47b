/*
 * Fills the request and requestParameters fields of an existing SaveToMyAccountWebService. The
 * injector stores one provider per field. Every injectMembers call pulls a fresh value from each
 * provider and hands them to the two static setters, which the factory also uses after
 * construction.
 */
package com.zoho.sheet.android.reader.service.web;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveToMyAccountWebService_MembersInjector implements MembersInjector<SaveToMyAccountWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public SaveToMyAccountWebService_MembersInjector(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<SaveToMyAccountWebService> create(
      Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new SaveToMyAccountWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(SaveToMyAccountWebService instance) {
    // Same order as the factory: request, then requestParameters. Each call queries the providers
    // again rather than reusing earlier values.
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(SaveToMyAccountWebService instance, Request<?> request) {
    // Plain field write; calling again overwrites the previously injected request.
    instance.request = request;
  }

  public static void injectRequestParameters(SaveToMyAccountWebService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
