/*
 * Produces DocumentSyncStatusWebService objects for Dagger. It constructs one with no arguments,
 * then sets its request and request-parameter fields from two stored providers through the static
 * setters of DocumentSyncStatusWebService_MembersInjector. No context is supplied to this service.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentSyncStatusWebService_Factory implements Factory<DocumentSyncStatusWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public DocumentSyncStatusWebService_Factory(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public DocumentSyncStatusWebService get() {
    // Request is set before parameters, and both providers are asked again on every get().
    DocumentSyncStatusWebService instance = newInstance();
    DocumentSyncStatusWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    DocumentSyncStatusWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  /**
   * Wraps the two providers without calling them.
   */
  public static DocumentSyncStatusWebService_Factory create(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    return new DocumentSyncStatusWebService_Factory(requestProvider, requestParametersProvider);
  }

  /**
   * Returns the object with request and requestParameters still unset.
   */
  public static DocumentSyncStatusWebService newInstance() {
    return new DocumentSyncStatusWebService();
  }
}
