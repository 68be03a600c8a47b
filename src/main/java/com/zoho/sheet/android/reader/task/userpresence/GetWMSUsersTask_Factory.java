/*
 * Builds GetWMSUsersTask objects for Dagger: get constructs a task through newInstance and sets
 * its service field from the provider before returning it.
 */
package com.zoho.sheet.android.reader.task.userpresence;

import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetWMSUsersTask_Factory implements Factory<GetWMSUsersTask> {
  private final Provider<GetWMSUsersWebService> serviceProvider;

  public GetWMSUsersTask_Factory(Provider<GetWMSUsersWebService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GetWMSUsersTask get() {
    GetWMSUsersTask instance = newInstance();
    // A new value is requested from the provider on each get, so tasks share a
    // GetWMSUsersWebService only if that provider returns the same object.
    GetWMSUsersTask_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static GetWMSUsersTask_Factory create(Provider<GetWMSUsersWebService> serviceProvider) {
    return new GetWMSUsersTask_Factory(serviceProvider);
  }

  public static GetWMSUsersTask newInstance() {
    return new GetWMSUsersTask();
  }
}
