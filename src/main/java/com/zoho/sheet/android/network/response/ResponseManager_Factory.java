/*
 * Builds ResponseManager objects for Dagger. get() takes a resource id buffer and a Workbook from
 * their providers for the constructor, then sets the context field through the members injector,
 * so context is not yet set while the constructor runs.
 */
package com.zoho.sheet.android.network.response;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResponseManager_Factory implements Factory<ResponseManager> {
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  public ResponseManager_Factory(Provider<StringBuffer> resourceIdProvider,
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider) {
    this.resourceIdProvider = resourceIdProvider;
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResponseManager get() {
    // Each get() call builds a new ResponseManager and asks every provider for a value again.
    ResponseManager instance = newInstance(resourceIdProvider.get(), workbookProvider.get());
    ResponseManager_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static ResponseManager_Factory create(Provider<StringBuffer> resourceIdProvider,
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider) {
    return new ResponseManager_Factory(resourceIdProvider, workbookProvider, contextProvider);
  }

  /**
   * This sets no context, so a caller using it directly must set the field itself, as get() does
   * with injectContext.
   */
  public static ResponseManager newInstance(StringBuffer resourceId, Workbook workbook) {
    return new ResponseManager(resourceId, workbook);
  }
}
