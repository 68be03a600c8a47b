/*
 * Fills the webService field of an existing FindActionTask. injectMembers takes the value from the
 * stored provider, while the static injectWebService lets FindActionTask_Factory set the same
 * field right after it constructs a task.
 */
package com.zoho.sheet.android.reader.task.search;

import com.zoho.sheet.android.reader.service.web.search.FindWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindActionTask_MembersInjector implements MembersInjector<FindActionTask> {
  private final Provider<FindWebService> webServiceProvider;

  public FindActionTask_MembersInjector(Provider<FindWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  public static MembersInjector<FindActionTask> create(
      Provider<FindWebService> webServiceProvider) {
    return new FindActionTask_MembersInjector(webServiceProvider);
  }

  @Override
  public void injectMembers(FindActionTask instance) {
    injectWebService(instance, webServiceProvider.get());
  }

  public static void injectWebService(FindActionTask instance, FindWebService webService) {
    // Writes the field directly, so the field must be visible from this package, and any earlier
    // value is overwritten.
    instance.webService = webService;
  }
}
