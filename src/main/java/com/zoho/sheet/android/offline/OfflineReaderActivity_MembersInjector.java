/*
 * Fills five fields of an OfflineReaderActivity that already exists. injectMembers asks each
 * stored provider for a value in a fixed order (resource id, workbook, load view, state handler,
 * context) and hands each value to the matching static inject method, which assigns the field.
 * Android constructs activities itself, so injection happens after construction, and these fields
 * stay null until injectMembers has run.
 */
package com.zoho.sheet.android.offline;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineDocumentStateHandler;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadView;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class OfflineReaderActivity_MembersInjector
    implements MembersInjector<OfflineReaderActivity> {
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<OfflineLoadView> docLoadViewProvider;

  private final Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider;

  private final Provider<Context> contextProvider;

  public OfflineReaderActivity_MembersInjector(Provider<StringBuffer> resourceIdProvider,
      Provider<Workbook> workbookProvider, Provider<OfflineLoadView> docLoadViewProvider,
      Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider,
      Provider<Context> contextProvider) {
    this.resourceIdProvider = resourceIdProvider;
    this.workbookProvider = workbookProvider;
    this.docLoadViewProvider = docLoadViewProvider;
    this.offlineDocumentStateHandlerProvider = offlineDocumentStateHandlerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<OfflineReaderActivity> create(
      Provider<StringBuffer> resourceIdProvider, Provider<Workbook> workbookProvider,
      Provider<OfflineLoadView> docLoadViewProvider,
      Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider,
      Provider<Context> contextProvider) {
    return new OfflineReaderActivity_MembersInjector(resourceIdProvider, workbookProvider, docLoadViewProvider, offlineDocumentStateHandlerProvider, contextProvider);
  }

  @Override
  public void injectMembers(OfflineReaderActivity instance) {
    // Each provider is called once per injectMembers call; a provider that builds a new object on
    // each call gives this activity its own copy.
    injectResourceId(instance, resourceIdProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectDocLoadView(instance, docLoadViewProvider.get());
    injectOfflineDocumentStateHandler(instance, offlineDocumentStateHandlerProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Carries the rid qualifier of the resourceId field, so the StringBuffer passed in must come
   * from the binding qualified "rid" and not from an unqualified StringBuffer.
   */
  @Named("rid")
  public static void injectResourceId(OfflineReaderActivity instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  public static void injectWorkbook(OfflineReaderActivity instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectDocLoadView(OfflineReaderActivity instance, OfflineLoadView docLoadView) {
    instance.docLoadView = docLoadView;
  }

  public static void injectOfflineDocumentStateHandler(OfflineReaderActivity instance,
      OfflineDocumentStateHandler offlineDocumentStateHandler) {
    instance.offlineDocumentStateHandler = offlineDocumentStateHandler;
  }

  /**
   * Like the other setters, this writes the field directly, so OfflineReaderActivity.context must
   * be visible within this package.
   */
  public static void injectContext(OfflineReaderActivity instance, Context context) {
    instance.context = context;
  }
}
