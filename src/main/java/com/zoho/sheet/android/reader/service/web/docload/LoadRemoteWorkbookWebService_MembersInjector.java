/*
 * Fills the context, resourceId and request fields of a LoadRemoteWorkbookWebService that has
 * already been built, using three held providers. injectMembers calls the three static setters,
 * and LoadRemoteWorkbookWebService_Factory also calls them directly. Each setter is a single field
 * assignment.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LoadRemoteWorkbookWebService_MembersInjector implements MembersInjector<LoadRemoteWorkbookWebService> {
  private final Provider<Context> contextProvider;

  /**
   * Provider for the StringBuffer binding qualified by the name rid.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Request<?>> requestProvider;

  public LoadRemoteWorkbookWebService_MembersInjector(Provider<Context> contextProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<Request<?>> requestProvider) {
    this.contextProvider = contextProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<LoadRemoteWorkbookWebService> create(
      Provider<Context> contextProvider, Provider<StringBuffer> resourceIdProvider,
      Provider<Request<?>> requestProvider) {
    return new LoadRemoteWorkbookWebService_MembersInjector(contextProvider, resourceIdProvider, requestProvider);
  }

  /**
   * Reads context, then resource id, then request. A provider failure leaves the later fields
   * untouched.
   */
  @Override
  public void injectMembers(LoadRemoteWorkbookWebService instance) {
    injectContext(instance, contextProvider.get());
    injectResourceId(instance, resourceIdProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectContext(LoadRemoteWorkbookWebService instance, Context context) {
    instance.context = context;
  }

  /**
   * The qualifier selects which StringBuffer binding feeds this field. The field keeps a reference
   * to the buffer passed in, so later changes made to that buffer elsewhere are seen through
   * resourceId.
   */
  @Named("rid")
  public static void injectResourceId(LoadRemoteWorkbookWebService instance,
      StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  /**
   * Replaces any request already set on the instance.
   */
  public static void injectRequest(LoadRemoteWorkbookWebService instance, Request<?> request) {
    instance.request = request;
  }
}
