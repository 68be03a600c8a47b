/*
 * Builds RequestParameters for Dagger. get() constructs one from the resource id buffer, then
 * assigns its workbook field through RequestParameters_MembersInjector. Each call makes a new
 * object and fetches both values from their providers again.
 */
package com.zoho.sheet.android.reader.network;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestParameters_Factory implements Factory<RequestParameters> {
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Workbook> workbookProvider;

  public RequestParameters_Factory(
      Provider<StringBuffer> resourceIdProvider, Provider<Workbook> workbookProvider) {
    this.resourceIdProvider = resourceIdProvider;
    this.workbookProvider = workbookProvider;
  }

  @Override
  public RequestParameters get() {
    RequestParameters instance = newInstance(resourceIdProvider.get());
    RequestParameters_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static RequestParameters_Factory create(
      Provider<StringBuffer> resourceIdProvider, Provider<Workbook> workbookProvider) {
    return new RequestParameters_Factory(resourceIdProvider, workbookProvider);
  }

  /**
   * This is a constructor call only, so the workbook field is not assigned on an object made here.
   */
  public static RequestParameters newInstance(StringBuffer resourceId) {
    return new RequestParameters(resourceId);
  }
}
