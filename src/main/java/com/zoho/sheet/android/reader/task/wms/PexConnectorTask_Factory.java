/*
 * Supplies PexConnectorTask instances to Dagger: get() builds a task with the no-argument
 * constructor and then fills its pexConnectionWebService field from the stored provider, so each
 * call returns a new task holding a service obtained at that moment.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PexConnectorTask_Factory implements Factory<PexConnectorTask> {
  private final Provider<PexConnectorWebService> pexConnectionWebServiceProvider;

  public PexConnectorTask_Factory(
      Provider<PexConnectorWebService> pexConnectionWebServiceProvider) {
    this.pexConnectionWebServiceProvider = pexConnectionWebServiceProvider;
  }

  @Override
  public PexConnectorTask get() {
    PexConnectorTask instance = newInstance();
    // The field is injected after construction, so the task's constructor still sees it unset.
    PexConnectorTask_MembersInjector.injectPexConnectionWebService(instance, pexConnectionWebServiceProvider.get());
    return instance;
  }

  public static PexConnectorTask_Factory create(
      Provider<PexConnectorWebService> pexConnectionWebServiceProvider) {
    return new PexConnectorTask_Factory(pexConnectionWebServiceProvider);
  }

  public static PexConnectorTask newInstance() {
    return new PexConnectorTask();
  }
}
