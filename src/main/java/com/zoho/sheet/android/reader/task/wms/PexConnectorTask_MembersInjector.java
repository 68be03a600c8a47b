/*
 * Sets the pexConnectionWebService field of a PexConnectorTask that already exists. injectMembers
 * asks the provider for a PexConnectorWebService on every call, and the static
 * injectPexConnectionWebService assigns a given one; the matching factory's get() also calls that
 * static method.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PexConnectorTask_MembersInjector implements MembersInjector<PexConnectorTask> {
  private final Provider<PexConnectorWebService> pexConnectionWebServiceProvider;

  public PexConnectorTask_MembersInjector(
      Provider<PexConnectorWebService> pexConnectionWebServiceProvider) {
    this.pexConnectionWebServiceProvider = pexConnectionWebServiceProvider;
  }

  public static MembersInjector<PexConnectorTask> create(
      Provider<PexConnectorWebService> pexConnectionWebServiceProvider) {
    return new PexConnectorTask_MembersInjector(pexConnectionWebServiceProvider);
  }

  @Override
  public void injectMembers(PexConnectorTask instance) {
    injectPexConnectionWebService(instance, pexConnectionWebServiceProvider.get());
  }

  public static void injectPexConnectionWebService(PexConnectorTask instance,
      PexConnectorWebService pexConnectionWebService) {
    // A plain field write with no check, so a null service is stored as is and any earlier value
    // is replaced.
    instance.pexConnectionWebService = pexConnectionWebService;
  }
}
