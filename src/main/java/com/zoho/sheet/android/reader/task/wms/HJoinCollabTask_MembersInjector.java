/*
 * Sets the HJoinCollabWebService field of an HJoinCollabTask that already exists. injectMembers
 * asks the provider for a service on every call, and the static injectHJoinCollabWebService
 * assigns a given service; the matching factory's get() also calls that static method.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HJoinCollabTask_MembersInjector implements MembersInjector<HJoinCollabTask> {
  private final Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider;

  public HJoinCollabTask_MembersInjector(
      Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider) {
    this.HJoinCollabWebServiceProvider = HJoinCollabWebServiceProvider;
  }

  public static MembersInjector<HJoinCollabTask> create(
      Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider) {
    return new HJoinCollabTask_MembersInjector(HJoinCollabWebServiceProvider);
  }

  @Override
  public void injectMembers(HJoinCollabTask instance) {
    injectHJoinCollabWebService(instance, HJoinCollabWebServiceProvider.get());
  }

  public static void injectHJoinCollabWebService(HJoinCollabTask instance,
      HJoinCollabWebService HJoinCollabWebService) {
    // A plain field write with no check, so a null service is stored as is and any earlier value
    // is replaced.
    instance.HJoinCollabWebService = HJoinCollabWebService;
  }
}
