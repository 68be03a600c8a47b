/*
 * Builds LoadRemoteWorkbookWebService objects for Dagger. It calls the no-argument constructor,
 * then sets the context, resource id and request fields from three stored providers via the static
 * setters in LoadRemoteWorkbookWebService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadRemoteWorkbookWebService_Factory implements Factory<LoadRemoteWorkbookWebService> {
  private final Provider<Context> contextProvider;

  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Request<?>> requestProvider;

  public LoadRemoteWorkbookWebService_Factory(Provider<Context> contextProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<Request<?>> requestProvider) {
    this.contextProvider = contextProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.requestProvider = requestProvider;
  }

  @Override
  public LoadRemoteWorkbookWebService get() {
    // Order is context, resource id, request. A throwing provider ends get() before the object is
    // returned.
    LoadRemoteWorkbookWebService instance = newInstance();
    LoadRemoteWorkbookWebService_MembersInjector.injectContext(instance, contextProvider.get());
    LoadRemoteWorkbookWebService_MembersInjector.injectResourceId(instance, resourceIdProvider.get());
    LoadRemoteWorkbookWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  /**
   * Wraps the three providers without resolving any of them.
   */
  public static LoadRemoteWorkbookWebService_Factory create(Provider<Context> contextProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<Request<?>> requestProvider) {
    return new LoadRemoteWorkbookWebService_Factory(contextProvider, resourceIdProvider, requestProvider);
  }

  /**
   * Bare instance with all three fields unset.
   */
  public static LoadRemoteWorkbookWebService newInstance() {
    return new LoadRemoteWorkbookWebService();
  }
}
