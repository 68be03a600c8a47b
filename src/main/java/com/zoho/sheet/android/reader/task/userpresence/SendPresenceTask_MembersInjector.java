/*
 * Sets the service field of an existing SendPresenceTask. injectMembers reads the stored provider
 * each time it runs, and the static injectService lets SendPresenceTask_Factory fill the field
 * right after it constructs a task.
 */
package com.zoho.sheet.android.reader.task.userpresence;

import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendPresenceTask_MembersInjector implements MembersInjector<SendPresenceTask> {
  private final Provider<SendPresenceWebService> serviceProvider;

  public SendPresenceTask_MembersInjector(Provider<SendPresenceWebService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<SendPresenceTask> create(
      Provider<SendPresenceWebService> serviceProvider) {
    return new SendPresenceTask_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(SendPresenceTask instance) {
    // Calling injectMembers again asks the provider anew and replaces the previous service.
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(SendPresenceTask instance, SendPresenceWebService service) {
    instance.service = service;
  }
}
