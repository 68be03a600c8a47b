/*
 * Builds SyncCheckTimerTask objects for Dagger from four providers: a SyncCheckTimerImplService, a
 * DocumentSyncStatusWebService stored as syncAction, a StringBuffer stored as rid, and an Android
 * Context. get constructs the task with no arguments, then sets each field through the static
 * setters of SyncCheckTimerTask_MembersInjector. create and the constructor only keep the
 * providers.
 */
package com.zoho.sheet.android.reader.task;

import android.content.Context;

import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService;
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncCheckTimerTask_Factory implements Factory<SyncCheckTimerTask> {
  private final Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider;

  private final Provider<DocumentSyncStatusWebService> syncActionProvider;

  /**
   * StringBuffer is mutable, so if this provider hands the same object to several consumers, text
   * changed by one of them is seen by the task.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Context> contextProvider;

  public SyncCheckTimerTask_Factory(
      Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider,
      Provider<DocumentSyncStatusWebService> syncActionProvider, Provider<StringBuffer> ridProvider,
      Provider<Context> contextProvider) {
    this.syncCheckTimerImplServiceProvider = syncCheckTimerImplServiceProvider;
    this.syncActionProvider = syncActionProvider;
    this.ridProvider = ridProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncCheckTimerTask get() {
    // All four fields are assigned on the new task before it is returned, so a caller of get never
    // holds a task with only some fields set. Each provider is asked exactly once per call.
    SyncCheckTimerTask instance = newInstance();
    SyncCheckTimerTask_MembersInjector.injectSyncCheckTimerImplService(instance, syncCheckTimerImplServiceProvider.get());
    SyncCheckTimerTask_MembersInjector.injectSyncAction(instance, syncActionProvider.get());
    SyncCheckTimerTask_MembersInjector.injectRid(instance, ridProvider.get());
    // Whether this Context is an application or an activity context depends on the provider's
    // binding, which also decides how long the task may hold it.
    SyncCheckTimerTask_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static SyncCheckTimerTask_Factory create(
      Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider,
      Provider<DocumentSyncStatusWebService> syncActionProvider, Provider<StringBuffer> ridProvider,
      Provider<Context> contextProvider) {
    return new SyncCheckTimerTask_Factory(syncCheckTimerImplServiceProvider, syncActionProvider, ridProvider, contextProvider);
  }

  public static SyncCheckTimerTask newInstance() {
    return new SyncCheckTimerTask();
  }
}
