/*
 * Builds PexConnectorWebService objects for Dagger, wiring in a SheetCollaborationHandler and a
 * SheetMessageHandler instead of the Request or RequestParameters dependencies used by the other
 * services here. get() constructs the service with no arguments, then sets the collaboration
 * handler and then the message handler via PexConnectorWebService_MembersInjector. It takes one
 * value from each provider per call.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PexConnectorWebService_Factory implements Factory<PexConnectorWebService> {
  private final Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private final Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  /**
   * Providers are stored as given; a null provider fails with NullPointerException only when get()
   * reads it.
   */
  public PexConnectorWebService_Factory(
      Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider,
      Provider<SheetMessageHandler> sheetMessageHandlerProvider) {
    this.sheetCollaborationHandlerProvider = sheetCollaborationHandlerProvider;
    this.sheetMessageHandlerProvider = sheetMessageHandlerProvider;
  }

  @Override
  public PexConnectorWebService get() {
    PexConnectorWebService instance = newInstance();
    PexConnectorWebService_MembersInjector.injectSheetCollaborationHandler(instance, sheetCollaborationHandlerProvider.get());
    PexConnectorWebService_MembersInjector.injectSheetMessageHandler(instance, sheetMessageHandlerProvider.get());
    return instance;
  }

  public static PexConnectorWebService_Factory create(
      Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider,
      Provider<SheetMessageHandler> sheetMessageHandlerProvider) {
    return new PexConnectorWebService_Factory(sheetCollaborationHandlerProvider, sheetMessageHandlerProvider);
  }

  public static PexConnectorWebService newInstance() {
    return new PexConnectorWebService();
  }
}
