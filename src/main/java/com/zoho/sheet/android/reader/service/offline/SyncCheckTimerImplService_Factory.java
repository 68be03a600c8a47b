/*
 * Builds SyncCheckTimerImplService for Dagger. get() calls the no-argument constructor and then
 * sets rid, context and syncWebService, in that order, through
 * SyncCheckTimerImplService_MembersInjector. No value passes through the constructor, so an object
 * obtained from newInstance has all three fields unassigned. Each get() makes a new service object
 * and queries every provider again, so sharing of the buffer, context or web service depends
 * entirely on how those providers are bound.
 */
package com.zoho.sheet.android.reader.service.offline;

import android.content.Context;

import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncCheckTimerImplService_Factory implements Factory<SyncCheckTimerImplService> {
  /**
   * This provides the resource id buffer. The members injector marks this injection point with the
   * qualifier name "rid".
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DocumentSyncStatusWebService> syncWebServiceProvider;

  public SyncCheckTimerImplService_Factory(
      Provider<StringBuffer> ridProvider,
      Provider<Context> contextProvider,
      Provider<DocumentSyncStatusWebService> syncWebServiceProvider) {
    this.ridProvider = ridProvider;
    this.contextProvider = contextProvider;
    this.syncWebServiceProvider = syncWebServiceProvider;
  }

  @Override
  public SyncCheckTimerImplService get() {
    SyncCheckTimerImplService instance = newInstance();
    SyncCheckTimerImplService_MembersInjector.injectRid(instance, ridProvider.get());
    SyncCheckTimerImplService_MembersInjector.injectContext(instance, contextProvider.get());
    SyncCheckTimerImplService_MembersInjector.injectSyncWebService(
        instance, syncWebServiceProvider.get());
    return instance;
  }

  public static SyncCheckTimerImplService_Factory create(
      Provider<StringBuffer> ridProvider,
      Provider<Context> contextProvider,
      Provider<DocumentSyncStatusWebService> syncWebServiceProvider) {
    return new SyncCheckTimerImplService_Factory(ridProvider, contextProvider, syncWebServiceProvider);
  }

  public static SyncCheckTimerImplService newInstance() {
    // This runs the constructor only. A caller who uses it directly must assign rid, context and
    // syncWebService itself.
    return new SyncCheckTimerImplService();
  }
}
