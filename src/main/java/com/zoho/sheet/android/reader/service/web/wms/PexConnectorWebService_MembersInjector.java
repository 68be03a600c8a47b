/*
 * Injects the sheetCollaborationHandler and sheetMessageHandler fields into an existing
 * PexConnectorWebService. injectMembers reads both providers, collaboration handler first, and
 * assigns the values through the static setters. PexConnectorWebService_Factory calls the same
 * setters after constructing a service, so both paths share field names and order. Each call
 * replaces whatever handlers the service held.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PexConnectorWebService_MembersInjector implements MembersInjector<PexConnectorWebService> {
  private final Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private final Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  public PexConnectorWebService_MembersInjector(
      Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider,
      Provider<SheetMessageHandler> sheetMessageHandlerProvider) {
    this.sheetCollaborationHandlerProvider = sheetCollaborationHandlerProvider;
    this.sheetMessageHandlerProvider = sheetMessageHandlerProvider;
  }

  public static MembersInjector<PexConnectorWebService> create(
      Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider,
      Provider<SheetMessageHandler> sheetMessageHandlerProvider) {
    return new PexConnectorWebService_MembersInjector(sheetCollaborationHandlerProvider, sheetMessageHandlerProvider);
  }

  @Override
  public void injectMembers(PexConnectorWebService instance) {
    // If the first provider throws, neither handler is set. If the second throws, the service
    // keeps the new collaboration handler but gets no new message handler.
    injectSheetCollaborationHandler(instance, sheetCollaborationHandlerProvider.get());
    injectSheetMessageHandler(instance, sheetMessageHandlerProvider.get());
  }

  public static void injectSheetCollaborationHandler(PexConnectorWebService instance,
      SheetCollaborationHandler sheetCollaborationHandler) {
    instance.sheetCollaborationHandler = sheetCollaborationHandler;
  }

  /**
   * Stores the handler exactly as passed, including null.
   */
  public static void injectSheetMessageHandler(PexConnectorWebService instance,
      SheetMessageHandler sheetMessageHandler) {
    instance.sheetMessageHandler = sheetMessageHandler;
  }
}
