/*
 * Injects request and requestParameters into a QuickFunctionComputationWebService that already
 * exists. Dagger can use this injector for objects it did not construct itself, while the factory
 * reuses the static inject methods after its own constructor call. Each injectMembers call fetches
 * fresh values from both providers and overwrites whatever the fields held.
 */
package com.zoho.sheet.android.reader.service.web.statusbar;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickFunctionComputationWebService_MembersInjector implements MembersInjector<QuickFunctionComputationWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public QuickFunctionComputationWebService_MembersInjector(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<QuickFunctionComputationWebService> create(
      Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new QuickFunctionComputationWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(QuickFunctionComputationWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Plain field store with no check. Passing null for request sets the field to null, and a null
   * instance throws NullPointerException.
   */
  public static void injectRequest(QuickFunctionComputationWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectRequestParameters(QuickFunctionComputationWebService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
