/*
 * Fills the context field of a SheetCollaborationHandler that already exists. injectMembers
 * fetches a Context from the provider on each call and passes it to the static injectContext,
 * which the factory also calls directly.
 */
package com.zoho.sheet.android.pex;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetCollaborationHandler_MembersInjector implements MembersInjector<SheetCollaborationHandler> {
  private final Provider<Context> contextProvider;

  public SheetCollaborationHandler_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SheetCollaborationHandler> create(
      Provider<Context> contextProvider) {
    return new SheetCollaborationHandler_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(SheetCollaborationHandler instance) {
    injectContext(instance, contextProvider.get());
  }

  /**
   * This is a direct field write, so the field cannot be private, and the value is stored exactly
   * as passed.
   */
  public static void injectContext(SheetCollaborationHandler instance, Context context) {
    instance.context = context;
  }
}
