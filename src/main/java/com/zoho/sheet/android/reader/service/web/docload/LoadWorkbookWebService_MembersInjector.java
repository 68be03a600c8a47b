/*
 * Sets the single request field of an existing LoadWorkbookWebService from a held provider. The
 * static setter is shared with the factory for the same service.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadWorkbookWebService_MembersInjector implements MembersInjector<LoadWorkbookWebService> {
  private final Provider<Request<?>> requestProvider;

  public LoadWorkbookWebService_MembersInjector(Provider<Request<?>> requestProvider) {
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<LoadWorkbookWebService> create(
      Provider<Request<?>> requestProvider) {
    return new LoadWorkbookWebService_MembersInjector(requestProvider);
  }

  /**
   * Injecting twice replaces the first request with a newly provided one.
   */
  @Override
  public void injectMembers(LoadWorkbookWebService instance) {
    injectRequest(instance, requestProvider.get());
  }

  /**
   * Plain field assignment, so request must be reachable from this package.
   */
  public static void injectRequest(LoadWorkbookWebService instance, Request<?> request) {
    instance.request = request;
  }
}
