/*
 * Sets the four injected fields of an existing SyncCheckTimerTask: syncCheckTimerImplService,
 * syncAction, rid and context. injectMembers reads each stored provider once and passes the value
 * to the matching static setter. SyncCheckTimerTask_Factory calls the same setters after
 * newInstance, so each assignment lives in one place. The setters write the fields directly and
 * keep no other state.
 */
package com.zoho.sheet.android.reader.task;

import android.content.Context;

import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService;
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SyncCheckTimerTask_MembersInjector implements MembersInjector<SyncCheckTimerTask> {
  private final Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider;

  private final Provider<DocumentSyncStatusWebService> syncActionProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<Context> contextProvider;

  public SyncCheckTimerTask_MembersInjector(
      Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider,
      Provider<DocumentSyncStatusWebService> syncActionProvider, Provider<StringBuffer> ridProvider,
      Provider<Context> contextProvider) {
    this.syncCheckTimerImplServiceProvider = syncCheckTimerImplServiceProvider;
    this.syncActionProvider = syncActionProvider;
    this.ridProvider = ridProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SyncCheckTimerTask> create(
      Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider,
      Provider<DocumentSyncStatusWebService> syncActionProvider, Provider<StringBuffer> ridProvider,
      Provider<Context> contextProvider) {
    return new SyncCheckTimerTask_MembersInjector(syncCheckTimerImplServiceProvider, syncActionProvider, ridProvider, contextProvider);
  }

  @Override
  public void injectMembers(SyncCheckTimerTask instance) {
    // Assignments run in a fixed order, one provider call each. Calling injectMembers again
    // replaces all four fields with fresh provider values.
    injectSyncCheckTimerImplService(instance, syncCheckTimerImplServiceProvider.get());
    injectSyncAction(instance, syncActionProvider.get());
    injectRid(instance, ridProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Like the other setters, this does no null check and needs the field to be reachable from this
   * package.
   */
  public static void injectSyncCheckTimerImplService(SyncCheckTimerTask instance,
      SyncCheckTimerImplService syncCheckTimerImplService) {
    instance.syncCheckTimerImplService = syncCheckTimerImplService;
  }

  /**
   * The parameter is named syncAction to match the task's field, though its type is
   * DocumentSyncStatusWebService.
   */
  public static void injectSyncAction(SyncCheckTimerTask instance,
      DocumentSyncStatusWebService syncAction) {
    instance.syncAction = syncAction;
  }

  /**
   * The qualifier records that this StringBuffer comes from the binding named rid, not from any
   * unqualified StringBuffer binding. The task holds that buffer itself, so later changes to its
   * contents are visible to the task.
   */
  @Named("rid")
  public static void injectRid(SyncCheckTimerTask instance, StringBuffer rid) {
    instance.rid = rid;
  }

  /**
   * The task keeps a reference to this Context for as long as the task lives.
   */
  public static void injectContext(SyncCheckTimerTask instance, Context context) {
    instance.context = context;
  }
}
