/*
 * Fills the request, context and requestParameters fields of a CopyWebService that has already
 * been constructed. injectMembers reads each of the three providers once and hands the value to a
 * static setter. CopyWebService_Factory.get() calls the same setters directly, so both paths write
 * the fields the same way. The setters assign straight into the instance's fields, so those fields
 * must be reachable from this package.
 */
package com.zoho.sheet.android.reader.service.web.contextmenu;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CopyWebService_MembersInjector implements MembersInjector<CopyWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public CopyWebService_MembersInjector(Provider<Request<?>> requestProvider,
      Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.contextProvider = contextProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<CopyWebService> create(Provider<Request<?>> requestProvider,
      Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    return new CopyWebService_MembersInjector(requestProvider, contextProvider, requestParametersProvider);
  }

  /**
   * Reads providers in the order request, context, parameters. If a provider throws, the fields
   * after it are left as they were.
   */
  @Override
  public void injectMembers(CopyWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectContext(instance, contextProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Plain field assignment that replaces any value already held. The value from the provider is
   * stored as is.
   */
  public static void injectRequest(CopyWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectContext(CopyWebService instance, Context context) {
    instance.context = context;
  }

  /**
   * Used by both injectMembers and the factory, so parameter injection has one code path.
   */
  public static void injectRequestParameters(CopyWebService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
