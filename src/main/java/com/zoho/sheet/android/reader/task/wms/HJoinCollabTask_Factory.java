/*
 * Supplies HJoinCollabTask instances to Dagger: get() builds a task with the no-argument
 * constructor and then fills its HJoinCollabWebService field from the stored provider, so each
 * call returns a new task holding a service obtained at that moment.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HJoinCollabTask_Factory implements Factory<HJoinCollabTask> {
  private final Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider;

  public HJoinCollabTask_Factory(
      Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider) {
    this.HJoinCollabWebServiceProvider = HJoinCollabWebServiceProvider;
  }

  @Override
  public HJoinCollabTask get() {
    HJoinCollabTask instance = newInstance();
    // The field is injected after construction, so the task's constructor still sees it unset.
    HJoinCollabTask_MembersInjector.injectHJoinCollabWebService(instance, HJoinCollabWebServiceProvider.get());
    return instance;
  }

  public static HJoinCollabTask_Factory create(
      Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider) {
    return new HJoinCollabTask_Factory(HJoinCollabWebServiceProvider);
  }

  public static HJoinCollabTask newInstance() {
    return new HJoinCollabTask();
  }
}
