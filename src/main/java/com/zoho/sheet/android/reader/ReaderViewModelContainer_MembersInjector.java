/*
 * Fills the single "rid"-qualified StringBuffer field of a ReaderViewModelContainer. injectMembers
 * takes one value from the provider and hands it to the static setter, which assigns the field
 * directly.
 */
package com.zoho.sheet.android.reader;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ReaderViewModelContainer_MembersInjector implements MembersInjector<ReaderViewModelContainer> {
  private final Provider<StringBuffer> resourceIdProvider;

  public ReaderViewModelContainer_MembersInjector(
      Provider<StringBuffer> resourceIdProvider) {
    this.resourceIdProvider = resourceIdProvider;
  }

  public static MembersInjector<ReaderViewModelContainer> create(
      Provider<StringBuffer> resourceIdProvider) {
    return new ReaderViewModelContainer_MembersInjector(resourceIdProvider);
  }

  @Override
  public void injectMembers(ReaderViewModelContainer instance) {
    injectResourceId(instance, resourceIdProvider.get());
  }

  /**
   * This uses the same "rid" qualifier as ReaderActivity and ReaderPanel, so all three draw their
   * resource id from one binding.
   */
  @Named("rid")
  public static void injectResourceId(ReaderViewModelContainer instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }
}
