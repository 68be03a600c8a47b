/*
 * Builds the app-level reader dependency graph from one Context. The nested Factory checks the
 * context and pairs it with a new ReaderAppModule, and the constructor stores both before
 * initialize wires the providers. The collaboration and message handlers sit behind DoubleCheck
 * providers, so each component creates at most one of each, on first request, and returns that one
 * afterwards. request() calls the module every time, so each call yields a fresh Request. The
 * panel component reads context() and request() from here.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetCollaborationHandler_Factory;
import com.zoho.sheet.android.pex.SheetMessageHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerReaderAppComponent implements ReaderAppComponent {
  private final DaggerReaderAppComponent readerAppComponent = this;

  private final Context context;

  private final ReaderAppModule readerAppModule;

  private Provider<Context> contextProvider;

  private Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  private DaggerReaderAppComponent(ReaderAppModule readerAppModuleParam, Context contextParam) {
    this.context = contextParam;
    this.readerAppModule = readerAppModuleParam;
    initialize(readerAppModuleParam, contextParam);

  }

  public static ReaderAppComponent.Factory factory() {
    return new Factory();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ReaderAppModule readerAppModuleParam,
      final Context contextParam) {
    // The context is wrapped so the handler factories get the same object on every get. It must be
    // assigned before the two lines below, which capture it.
    this.contextProvider = InstanceFactory.create(contextParam);
    this.sheetCollaborationHandlerProvider = DoubleCheck.provider(SheetCollaborationHandler_Factory.create(contextProvider));
    this.sheetMessageHandlerProvider = DoubleCheck.provider(SheetMessageHandler_Factory.create(contextProvider));
  }

  @Override
  public Context context() {
    return context;
  }

  @Override
  public Request<?> request() {
    return ReaderAppModule_ProvideRequestFactory.provideRequest(readerAppModule, context);
  }

  @Override
  public SheetCollaborationHandler sheetCollaborationHandler() {
    return sheetCollaborationHandlerProvider.get();
  }

  @Override
  public SheetMessageHandler sheetMessageHandler() {
    return sheetMessageHandlerProvider.get();
  }

  private static final class Factory implements ReaderAppComponent.Factory {
    @Override
    public ReaderAppComponent create(Context contextParam) {
      // A null context fails here with NullPointerException rather than later inside a handler.
      Preconditions.checkNotNull(contextParam);
      return new DaggerReaderAppComponent(new ReaderAppModule(), contextParam);
    }
  }
}
