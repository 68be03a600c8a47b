/*
 * Builds SheetCollaborationHandler objects for Dagger. get creates a fresh object through the
 * no-argument constructor, then hands it to the members injector's static setter, so the context
 * field is filled from the provider before the object is returned.
 */
package com.zoho.sheet.android.pex;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetCollaborationHandler_Factory implements Factory<SheetCollaborationHandler> {
  private final Provider<Context> contextProvider;

  public SheetCollaborationHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SheetCollaborationHandler get() {
    // Each call builds a new object, because this factory keeps no cached copy.
    SheetCollaborationHandler instance = newInstance();
    SheetCollaborationHandler_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static SheetCollaborationHandler_Factory create(Provider<Context> contextProvider) {
    return new SheetCollaborationHandler_Factory(contextProvider);
  }

  public static SheetCollaborationHandler newInstance() {
    return new SheetCollaborationHandler();
  }
}
