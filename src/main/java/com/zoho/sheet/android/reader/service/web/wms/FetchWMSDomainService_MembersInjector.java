/*
 * Sets the single request field on an existing FetchWMSDomainService. injectMembers reads the
 * provider once and delegates to injectRequest, the same setter the factory calls after
 * construction.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.httpclient.Request;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchWMSDomainService_MembersInjector implements MembersInjector<FetchWMSDomainService> {
  private final Provider<Request<?>> requestProvider;

  public FetchWMSDomainService_MembersInjector(Provider<Request<?>> requestProvider) {
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<FetchWMSDomainService> create(Provider<Request<?>> requestProvider) {
    return new FetchWMSDomainService_MembersInjector(requestProvider);
  }

  @Override
  public void injectMembers(FetchWMSDomainService instance) {
    injectRequest(instance, requestProvider.get());
  }

  /**
   * Overwrites any earlier request, and a null instance throws NullPointerException.
   */
  public static void injectRequest(FetchWMSDomainService instance, Request<?> request) {
    instance.request = request;
  }
}
