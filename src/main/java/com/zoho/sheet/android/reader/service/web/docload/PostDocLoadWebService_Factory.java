/*
 * Builds PostDocLoadWebService objects for Dagger. Each get() calls the no-argument constructor,
 * then sets four fields (context, request, response manager and request parameters) with values
 * pulled from four stored providers. The values pass through the static setters of
 * PostDocLoadWebService_MembersInjector. The providers are only queried inside get(), so
 * constructing or creating the factory resolves nothing.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostDocLoadWebService_Factory implements Factory<PostDocLoadWebService> {
  private final Provider<Context> contextProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  /**
   * Stores the providers in the same order as the injection steps in get().
   */
  public PostDocLoadWebService_Factory(Provider<Context> contextProvider,
      Provider<Request<?>> requestProvider, Provider<ResponseManager> responseManagerProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public PostDocLoadWebService get() {
    // Runs the steps in this order: context, request, response manager, parameters. If a provider
    // throws, get() ends and the partly filled object is never handed out.
    PostDocLoadWebService instance = newInstance();
    PostDocLoadWebService_MembersInjector.injectContext(instance, contextProvider.get());
    PostDocLoadWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    PostDocLoadWebService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    PostDocLoadWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  /**
   * Static entry point that wraps the four providers in a new factory without calling them.
   */
  public static PostDocLoadWebService_Factory create(Provider<Context> contextProvider,
      Provider<Request<?>> requestProvider, Provider<ResponseManager> responseManagerProvider,
      Provider<RequestParameters> requestParametersProvider) {
    return new PostDocLoadWebService_Factory(contextProvider, requestProvider, responseManagerProvider, requestParametersProvider);
  }

  /**
   * Returns the bare object with all four injected fields unset. A caller that uses it directly
   * must set them itself.
   */
  public static PostDocLoadWebService newInstance() {
    return new PostDocLoadWebService();
  }
}
