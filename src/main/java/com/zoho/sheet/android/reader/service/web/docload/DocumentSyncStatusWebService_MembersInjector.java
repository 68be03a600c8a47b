/*
 * Sets the request and requestParameters fields on an existing DocumentSyncStatusWebService.
 * injectMembers pulls one value from each provider and passes it to a static setter. The factory
 * for the same service calls these setters directly, so field assignment lives in one place.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentSyncStatusWebService_MembersInjector implements MembersInjector<DocumentSyncStatusWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public DocumentSyncStatusWebService_MembersInjector(Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<DocumentSyncStatusWebService> create(
      Provider<Request<?>> requestProvider,
      Provider<RequestParameters> requestParametersProvider) {
    return new DocumentSyncStatusWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  /**
   * Request first, then parameters. If the request provider throws, neither field changes.
   */
  @Override
  public void injectMembers(DocumentSyncStatusWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Plain field assignment that replaces any value already there.
   */
  public static void injectRequest(DocumentSyncStatusWebService instance, Request<?> request) {
    instance.request = request;
  }

  /**
   * Same direct write for the parameters field.
   */
  public static void injectRequestParameters(DocumentSyncStatusWebService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
