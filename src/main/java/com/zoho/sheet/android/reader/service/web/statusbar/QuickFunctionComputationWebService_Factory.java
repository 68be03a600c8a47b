/*
 * Creates QuickFunctionComputationWebService objects for Dagger. Each get() call constructs a new
 * service with its no-argument constructor. It then assigns request and then requestParameters via
 * QuickFunctionComputationWebService_MembersInjector, taking one value from each stored provider.
 * create() returns a new factory on every call rather than a shared one.
 */
package com.zoho.sheet.android.reader.service.web.statusbar;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickFunctionComputationWebService_Factory implements Factory<QuickFunctionComputationWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  /**
   * Providers are stored without checks; a null provider fails with NullPointerException only when
   * get() calls it.
   */
  public QuickFunctionComputationWebService_Factory(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public QuickFunctionComputationWebService get() {
    QuickFunctionComputationWebService instance = newInstance();
    QuickFunctionComputationWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    // Callers of get() receive the service only after both fields have been set.
    QuickFunctionComputationWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static QuickFunctionComputationWebService_Factory create(
      Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new QuickFunctionComputationWebService_Factory(requestProvider, requestParametersProvider);
  }

  public static QuickFunctionComputationWebService newInstance() {
    return new QuickFunctionComputationWebService();
  }
}
