/*
 * Sets the service field of an existing GetWMSUsersTask. injectMembers takes the value from the
 * stored provider, while the static injectService takes a value from the caller and is used by
 * GetWMSUsersTask_Factory right after it constructs a task.
 */
package com.zoho.sheet.android.reader.task.userpresence;

import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetWMSUsersTask_MembersInjector implements MembersInjector<GetWMSUsersTask> {
  private final Provider<GetWMSUsersWebService> serviceProvider;

  public GetWMSUsersTask_MembersInjector(Provider<GetWMSUsersWebService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<GetWMSUsersTask> create(
      Provider<GetWMSUsersWebService> serviceProvider) {
    return new GetWMSUsersTask_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(GetWMSUsersTask instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(GetWMSUsersTask instance, GetWMSUsersWebService service) {
    // A direct write, so the field must be visible from this package, and a later call replaces
    // the earlier service.
    instance.service = service;
  }
}
