/*
 * Sets the workbook field on an existing RequestParameters. injectMembers reads the value from the
 * provider, while the static injectWorkbook takes it as an argument.
 */
package com.zoho.sheet.android.reader.network;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestParameters_MembersInjector
    implements MembersInjector<RequestParameters> {
  private final Provider<Workbook> workbookProvider;

  public RequestParameters_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<RequestParameters> create(Provider<Workbook> workbookProvider) {
    return new RequestParameters_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(RequestParameters instance) {
    // The provider is looked up on each call, so re-injecting replaces the workbook with the
    // provider's current value.
    injectWorkbook(instance, workbookProvider.get());
  }

  public static void injectWorkbook(RequestParameters instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
