/*
 * Builds a CopyWebService for Dagger's Factory contract. A no-argument constructor makes the
 * object, then three values pulled from the stored providers are written into its fields through
 * the static setters of CopyWebService_MembersInjector. The factory keeps only the providers, so
 * every get() call asks each of them again.
 */
package com.zoho.sheet.android.reader.service.web.contextmenu;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CopyWebService_Factory implements Factory<CopyWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public CopyWebService_Factory(Provider<Request<?>> requestProvider,
      Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.contextProvider = contextProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public CopyWebService get() {
    // The object exists before any dependency is read. The request, context and parameter fields
    // stay unset until the three inject calls below have run.
    CopyWebService instance = newInstance();
    CopyWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    CopyWebService_MembersInjector.injectContext(instance, contextProvider.get());
    CopyWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  /**
   * Wraps the given providers without calling them, so no dependency is resolved until get().
   */
  public static CopyWebService_Factory create(Provider<Request<?>> requestProvider,
      Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    return new CopyWebService_Factory(requestProvider, contextProvider, requestParametersProvider);
  }

  /**
   * Returns an object with no fields injected. A caller that uses it directly must set request,
   * context and requestParameters itself.
   */
  public static CopyWebService newInstance() {
    return new CopyWebService();
  }
}
