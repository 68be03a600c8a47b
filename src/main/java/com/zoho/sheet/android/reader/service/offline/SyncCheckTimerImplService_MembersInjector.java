/*
 * Fills rid, context and syncWebService on a SyncCheckTimerImplService that already exists.
 * injectMembers takes one value from each provider in that order. The three static methods do the
 * same assignments with values passed in, and SyncCheckTimerImplService_Factory.get calls them in
 * the same sequence. Each write goes straight to the field, so the fields must be visible within
 * this package. Calling injectMembers again overwrites all three with whatever the providers
 * return then.
 */
package com.zoho.sheet.android.reader.service.offline;

import android.content.Context;

import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SyncCheckTimerImplService_MembersInjector
    implements MembersInjector<SyncCheckTimerImplService> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DocumentSyncStatusWebService> syncWebServiceProvider;

  public SyncCheckTimerImplService_MembersInjector(
      Provider<StringBuffer> ridProvider,
      Provider<Context> contextProvider,
      Provider<DocumentSyncStatusWebService> syncWebServiceProvider) {
    this.ridProvider = ridProvider;
    this.contextProvider = contextProvider;
    this.syncWebServiceProvider = syncWebServiceProvider;
  }

  public static MembersInjector<SyncCheckTimerImplService> create(
      Provider<StringBuffer> ridProvider,
      Provider<Context> contextProvider,
      Provider<DocumentSyncStatusWebService> syncWebServiceProvider) {
    return new SyncCheckTimerImplService_MembersInjector(
        ridProvider, contextProvider, syncWebServiceProvider);
  }

  @Override
  public void injectMembers(SyncCheckTimerImplService instance) {
    // None of these steps reads another field, so each one only overwrites its own field, and all
    // three are set by the time this method returns.
    injectRid(instance, ridProvider.get());
    injectContext(instance, contextProvider.get());
    injectSyncWebService(instance, syncWebServiceProvider.get());
  }

  @Named("rid")
  public static void injectRid(SyncCheckTimerImplService instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectContext(SyncCheckTimerImplService instance, Context context) {
    // The Context is stored exactly as given, so the service holds whichever Context the binding
    // supplies for as long as the field is kept.
    instance.context = context;
  }

  public static void injectSyncWebService(
      SyncCheckTimerImplService instance, DocumentSyncStatusWebService syncWebService) {
    instance.syncWebService = syncWebService;
  }
}
