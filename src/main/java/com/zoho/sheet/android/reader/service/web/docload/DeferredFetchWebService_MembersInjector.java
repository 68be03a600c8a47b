/*
 * Injects the four fields a DeferredFetchWebService needs after it has been built. The injector
 * keeps one provider per field; injectMembers reads each provider once and passes the value to the
 * matching static setter. DeferredFetchWebService_Factory calls those same setters directly, so
 * both creation paths share one assignment per field. Each setter writes straight into a field of
 * the target with no checks, so a later call replaces an earlier value.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeferredFetchWebService_MembersInjector implements MembersInjector<DeferredFetchWebService> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public DeferredFetchWebService_MembersInjector(
      Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider,
      Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.requestProvider = requestProvider;
    this.contextProvider = contextProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<DeferredFetchWebService> create(
      Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider,
      Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    return new DeferredFetchWebService_MembersInjector(responseManagerProvider, requestProvider, contextProvider, requestParametersProvider);
  }

  /**
   * Reads providers in the order response manager, request, context, parameters. A provider that
   * throws stops the remaining steps and leaves those fields unchanged.
   */
  @Override
  public void injectMembers(DeferredFetchWebService instance) {
    injectResponseManager(instance, responseManagerProvider.get());
    injectRequest(instance, requestProvider.get());
    injectContext(instance, contextProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Static, so the factory can use it without an injector instance. The three setters below follow
   * the same pattern.
   */
  public static void injectResponseManager(DeferredFetchWebService instance,
      ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  /**
   * Overwrites the request field with the given value.
   */
  public static void injectRequest(DeferredFetchWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectContext(DeferredFetchWebService instance, Context context) {
    instance.context = context;
  }

  /**
   * Last setter in the injection order, so parameters are stored only after the other three
   * fields.
   */
  public static void injectRequestParameters(DeferredFetchWebService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
