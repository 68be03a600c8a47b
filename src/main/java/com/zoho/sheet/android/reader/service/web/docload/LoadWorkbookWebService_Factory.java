/*
 * Supplies LoadWorkbookWebService objects to Dagger. Each is built with no arguments, then its
 * request field is set from the stored provider via LoadWorkbookWebService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadWorkbookWebService_Factory implements Factory<LoadWorkbookWebService> {
  private final Provider<Request<?>> requestProvider;

  public LoadWorkbookWebService_Factory(Provider<Request<?>> requestProvider) {
    this.requestProvider = requestProvider;
  }

  @Override
  public LoadWorkbookWebService get() {
    // The request provider is asked once per get().
    LoadWorkbookWebService instance = newInstance();
    LoadWorkbookWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  public static LoadWorkbookWebService_Factory create(Provider<Request<?>> requestProvider) {
    return new LoadWorkbookWebService_Factory(requestProvider);
  }

  /**
   * Returns the object with request unset.
   */
  public static LoadWorkbookWebService newInstance() {
    return new LoadWorkbookWebService();
  }
}
