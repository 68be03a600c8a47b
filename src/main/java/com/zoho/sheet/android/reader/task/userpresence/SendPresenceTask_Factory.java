/*
 * Builds SendPresenceTask objects for Dagger: get constructs a task through newInstance, then sets
 * its service field from the provider, so every task returned by get has had that step done.
 */
package com.zoho.sheet.android.reader.task.userpresence;

import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendPresenceTask_Factory implements Factory<SendPresenceTask> {
  private final Provider<SendPresenceWebService> serviceProvider;

  public SendPresenceTask_Factory(Provider<SendPresenceWebService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SendPresenceTask get() {
    SendPresenceTask instance = newInstance();
    SendPresenceTask_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static SendPresenceTask_Factory create(
      Provider<SendPresenceWebService> serviceProvider) {
    // Each call makes a separate factory wrapping the given provider; no factory instance is
    // shared between calls.
    return new SendPresenceTask_Factory(serviceProvider);
  }

  public static SendPresenceTask newInstance() {
    return new SendPresenceTask();
  }
}
