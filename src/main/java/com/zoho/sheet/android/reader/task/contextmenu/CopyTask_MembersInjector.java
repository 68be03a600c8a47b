/*
 * Fills the two service fields of an existing CopyTask from Dagger providers, either through
 * injectMembers or through the static inject methods that CopyTask_Factory calls directly. Values
 * are written straight into the fields, so those fields must stay reachable from this package.
 */
package com.zoho.sheet.android.reader.task.contextmenu;

import com.zoho.sheet.android.reader.service.offline.contextmenu.CopyOfflineService;
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CopyTask_MembersInjector implements MembersInjector<CopyTask> {
  private final Provider<CopyWebService> copyWebServiceProvider;

  private final Provider<CopyOfflineService> copyOfflineServiceProvider;

  public CopyTask_MembersInjector(Provider<CopyWebService> copyWebServiceProvider,
      Provider<CopyOfflineService> copyOfflineServiceProvider) {
    this.copyWebServiceProvider = copyWebServiceProvider;
    this.copyOfflineServiceProvider = copyOfflineServiceProvider;
  }

  public static MembersInjector<CopyTask> create(Provider<CopyWebService> copyWebServiceProvider,
      Provider<CopyOfflineService> copyOfflineServiceProvider) {
    return new CopyTask_MembersInjector(copyWebServiceProvider, copyOfflineServiceProvider);
  }

  @Override
  public void injectMembers(CopyTask instance) {
    // The web service is set before the offline one; each provider is asked once per call, and
    // whatever it returns, null included, is stored without a check.
    injectCopyWebService(instance, copyWebServiceProvider.get());
    injectCopyOfflineService(instance, copyOfflineServiceProvider.get());
  }

  public static void injectCopyWebService(CopyTask instance, CopyWebService copyWebService) {
    instance.copyWebService = copyWebService;
  }

  public static void injectCopyOfflineService(CopyTask instance,
      CopyOfflineService copyOfflineService) {
    instance.copyOfflineService = copyOfflineService;
  }
}
