/*
 * Injects an Android Context into an existing FetchPhotoUsingZUIDService. injectMembers asks the
 * stored provider for a Context on each call and passes it to the static injectContext. The
 * factory also calls that method after construction.
 */
package com.zoho.sheet.android.reader.service.web;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchPhotoUsingZUIDService_MembersInjector implements MembersInjector<FetchPhotoUsingZUIDService> {
  private final Provider<Context> contextProvider;

  public FetchPhotoUsingZUIDService_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<FetchPhotoUsingZUIDService> create(
      Provider<Context> contextProvider) {
    return new FetchPhotoUsingZUIDService_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(FetchPhotoUsingZUIDService instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(FetchPhotoUsingZUIDService instance, Context context) {
    // Direct field write visible from this package; a second call replaces the earlier context.
    instance.context = context;
  }
}
