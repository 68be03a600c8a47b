/*
 * Supplies CopyTask objects through Dagger's Factory interface. get() builds a bare task, then
 * fills its web and offline copy services using the static setters on CopyTask_MembersInjector,
 * asking each stored provider once per call.
 */
package com.zoho.sheet.android.reader.task.contextmenu;

import com.zoho.sheet.android.reader.service.offline.contextmenu.CopyOfflineService;
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CopyTask_Factory implements Factory<CopyTask> {
  private final Provider<CopyWebService> copyWebServiceProvider;

  private final Provider<CopyOfflineService> copyOfflineServiceProvider;

  public CopyTask_Factory(Provider<CopyWebService> copyWebServiceProvider,
      Provider<CopyOfflineService> copyOfflineServiceProvider) {
    this.copyWebServiceProvider = copyWebServiceProvider;
    this.copyOfflineServiceProvider = copyOfflineServiceProvider;
  }

  @Override
  public CopyTask get() {
    // The task is constructed before any service is set, so its constructor cannot use either
    // service; both fields stay unset until the next two lines run.
    CopyTask instance = newInstance();
    CopyTask_MembersInjector.injectCopyWebService(instance, copyWebServiceProvider.get());
    CopyTask_MembersInjector.injectCopyOfflineService(instance, copyOfflineServiceProvider.get());
    return instance;
  }

  public static CopyTask_Factory create(Provider<CopyWebService> copyWebServiceProvider, Provider<CopyOfflineService> copyOfflineServiceProvider) {
    return new CopyTask_Factory(copyWebServiceProvider, copyOfflineServiceProvider);
  }

  public static CopyTask newInstance() {
    return new CopyTask();
  }
}
